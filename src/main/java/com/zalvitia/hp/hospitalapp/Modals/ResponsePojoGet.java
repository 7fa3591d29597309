package com.zalvitia.hp.hospitalapp.Modals;

/**
 * What a network task hands its listener: the HTTP status as text and the body as it came.
 */
public class ResponsePojoGet {
    /**
     * "200" and the like on a reply. On a network failure it is the exception message instead, or
     * "null" when that message is null.
     */
    private String responseCode;
    /**
     * null when the request failed or the reply had no body.
     */
    private String response;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ResponsePojoGet{" +
                "responseCode='" + responseCode + '\'' +
                ", response='" + response + '\'' +
                '}';
    }
}
