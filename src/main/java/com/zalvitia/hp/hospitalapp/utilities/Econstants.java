package com.zalvitia.hp.hospitalapp.utilities;

public class Econstants {

    /**
     * System property naming the backend, e.g. "http://127.0.0.1:8080". When it is set, every
     * request goes there instead of the host written in the screen's URL.
     */
    public static final String SERVER_PROPERTY = "hospitalapp.server";

    public static boolean isNotEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Replaces the URL's scheme://host[:port] with the SERVER_PROPERTY setting, keeping the path;
     * unset, the URL is returned as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!isNotEmpty(server)) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", server);
    }
}
