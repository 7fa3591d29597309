package com.zalvitia.hp.hospitalapp.utilities;

import android.location.Location;
import android.util.Log;

/**
 * Turns the location callbacks of a LocationBaseActivity into text and progress for its view.
 */
public class SamplePresenter {

    private SampleView sampleView;

    public SamplePresenter(SampleView sampleView) {
        this.sampleView = sampleView;
    }

    /**
     * After this, callbacks that still arrive are ignored.
     */
    public void destroy() {
        // Dropping the view lets a destroyed activity be collected, and every callback checks for
        // null first.
        sampleView = null;
    }

    /**
     * A fix is appended to the view's current text as "latitude, longitude".
     */
    public void onLocationChanged(Location location) {
        if (sampleView == null) {
            return;
        }
        sampleView.dismissProgress();
        String fix = location.getLatitude() + ", " + location.getLongitude();
        String current = sampleView.getText();
        // Fixes are joined by newlines with no leading one. For example, "" becomes "31.1, 77.2",
        // and a second fix makes "31.1, 77.2\n31.2, 77.3".
        sampleView.setText(current == null || current.isEmpty() ? fix : current + "\n" + fix);
    }

    public void onLocationFailed(int failType) {
        if (sampleView == null) {
            return;
        }
        sampleView.dismissProgress();
        // failType is only logged; the view's text is left as it was.
        Log.e("Location", "Location failed, fail type: " + failType);
    }

    public void onProcessTypeChanged(int processType) {
        if (sampleView != null) {
            // processType is not used: every change shows the same text.
            sampleView.updateProgress("Getting location...");
        }
    }

    public interface SampleView {
        String getText();

        void setText(String text);

        void updateProgress(String text);

        void dismissProgress();
    }
}
