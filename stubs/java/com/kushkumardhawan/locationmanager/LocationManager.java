/*
 * Stand-in for the location manager library, which no registry serves: asks Android's own
 * LocationManager (the device) for one fix and hands it to the activity. Shows no dialogs of its
 * own. Written from the app's calls only.
 */
package com.kushkumardhawan.locationmanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.kushkumardhawan.locationmanager.base.LocationBaseActivity;

public class LocationManager implements LocationListener {

    public static final int PROCESS_TYPE_DEVICE_PROVIDER = 1;
    public static final int FAIL_TYPE_PERMISSION_DENIED = 1;
    public static final int FAIL_TYPE_NO_PROVIDER = 2;

    private final LocationBaseActivity activity;
    private final android.location.LocationManager deviceLocationManager;
    private boolean waitingForLocation;

    public LocationManager(LocationBaseActivity activity) {
        this.activity = activity;
        this.deviceLocationManager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens to the GPS provider, or the network one when GPS is off, until the first fix.
     */
    @SuppressLint("MissingPermission")
    public void get() {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.onLocationFailed(FAIL_TYPE_PERMISSION_DENIED);
            return;
        }
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            if (deviceLocationManager.isProviderEnabled(provider)) {
                waitingForLocation = true;
                activity.onProcessTypeChanged(PROCESS_TYPE_DEVICE_PROVIDER);
                deviceLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                return;
            }
        }
        activity.onLocationFailed(FAIL_TYPE_NO_PROVIDER);
    }

    public boolean isWaitingForLocation() {
        return waitingForLocation;
    }

    public boolean isAnyDialogShowing() {
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        waitingForLocation = false;
        deviceLocationManager.removeUpdates(this);
        activity.onLocationChanged(location);
    }
}
