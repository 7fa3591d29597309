package com.zalvitia.hp.hospitalapp.Presentation;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialogs: a message with an OK button.
 */
public class CustomDialog {

    /**
     * Cancelable, so Back or a tap outside closes it just as OK does. The activity must still be
     * running when this is called.
     */
    public void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * OK also closes the activity, so the user returns to the screen before it.
     */
    public void showDismissActivityDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .show();
    }
}
