/*
 * Stand-in for the camera library, which no registry serves: collects the camera options into
 * the Bundle handed over as "inputData". Written from the app's calls only.
 */
package in.balakrishnan.easycam;

import android.os.Bundle;

public class CameraBundleBuilder {

    private final Bundle bundle = new Bundle();

    public CameraBundleBuilder setFullscreenMode(boolean fullscreenMode) {
        bundle.putBoolean("fullscreenMode", fullscreenMode);
        return this;
    }

    public CameraBundleBuilder setDoneButtonString(String doneButtonString) {
        bundle.putString("doneButtonString", doneButtonString);
        return this;
    }

    public CameraBundleBuilder setSinglePhotoMode(boolean singlePhotoMode) {
        bundle.putBoolean("singlePhotoMode", singlePhotoMode);
        return this;
    }

    public CameraBundleBuilder setMax_photo(int maxPhoto) {
        bundle.putInt("max_photo", maxPhoto);
        return this;
    }

    public CameraBundleBuilder setManualFocus(boolean manualFocus) {
        bundle.putBoolean("manualFocus", manualFocus);
        return this;
    }

    public CameraBundleBuilder setBucketName(String bucketName) {
        bundle.putString("bucketName", bucketName);
        return this;
    }

    public CameraBundleBuilder setPreviewEnableCount(boolean previewEnableCount) {
        bundle.putBoolean("previewEnableCount", previewEnableCount);
        return this;
    }

    public CameraBundleBuilder setPreviewIconVisiblity(boolean previewIconVisiblity) {
        bundle.putBoolean("previewIconVisiblity", previewIconVisiblity);
        return this;
    }

    public CameraBundleBuilder setPreviewPageRedirection(boolean previewPageRedirection) {
        bundle.putBoolean("previewPageRedirection", previewPageRedirection);
        return this;
    }

    public CameraBundleBuilder setEnableDone(boolean enableDone) {
        bundle.putBoolean("enableDone", enableDone);
        return this;
    }

    public CameraBundleBuilder setClearBucket(boolean clearBucket) {
        bundle.putBoolean("clearBucket", clearBucket);
        return this;
    }

    public Bundle createCameraBundle() {
        return bundle;
    }
}
