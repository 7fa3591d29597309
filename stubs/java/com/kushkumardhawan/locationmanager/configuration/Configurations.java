/*
 * Stand-in for the location manager library, which no registry serves. Written from the app's
 * calls only.
 */
package com.kushkumardhawan.locationmanager.configuration;

public class Configurations {

    /**
     * The texts are for the library's permission and GPS prompts, which the stand-in doesn't show.
     */
    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        return new LocationConfiguration();
    }
}
