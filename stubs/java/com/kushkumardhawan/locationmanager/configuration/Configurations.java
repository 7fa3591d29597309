/*
 * Stand-in for the location manager library, which no registry serves. Written from the app's
 * calls only.
 */
package com.kushkumardhawan.locationmanager.configuration;

public class Configurations {

    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        return new LocationConfiguration(rationalMessage, gpsMessage);
    }
}
