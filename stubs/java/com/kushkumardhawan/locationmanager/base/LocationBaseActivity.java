/*
 * Stand-in for the location manager library, which no registry serves: the activity base that
 * gets a location fix for its subclass. Written from the app's calls only.
 */
package com.kushkumardhawan.locationmanager.base;

import androidx.appcompat.app.AppCompatActivity;

import android.location.Location;

import com.kushkumardhawan.locationmanager.LocationManager;
import com.kushkumardhawan.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseActivity extends AppCompatActivity {

    private LocationManager locationManager;

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int failType);

    public void onProcessTypeChanged(int processType) {
    }

    public LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new LocationManager(this);
        }
        return locationManager;
    }

    protected void getLocation() {
        getLocationManager().get();
    }
}
