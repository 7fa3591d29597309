/*
 * Stand-in for the location manager library, which no registry serves: the texts an activity
 * gives for its permission and GPS prompts. Written from the app's calls only.
 */
package com.kushkumardhawan.locationmanager.configuration;

public class LocationConfiguration {

    final String rationalMessage;
    final String gpsMessage;

    LocationConfiguration(String rationalMessage, String gpsMessage) {
        this.rationalMessage = rationalMessage;
        this.gpsMessage = gpsMessage;
    }
}
