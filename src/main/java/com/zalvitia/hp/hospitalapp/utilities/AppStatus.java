/*
 * Reports whether the device currently has a connected active network, through one shared instance
 * that each getInstance call points at the application context.
 */
package com.zalvitia.hp.hospitalapp.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network before a request is made.
 */
public class AppStatus {

    private static final AppStatus instance = new AppStatus();
    private Context context;

    public static AppStatus getInstance(Context context) {
        // Keeping the application context rather than the caller's means the shared instance never
        // holds on to an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both end up as false.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
