/*
 * Stand-in for the location manager library, which no registry serves: an activity's location
 * settings. The stand-in shows no permission or GPS prompts, so it holds nothing. Written from the
 * app's calls only.
 */
package com.kushkumardhawan.locationmanager.configuration;

public class LocationConfiguration {
}
