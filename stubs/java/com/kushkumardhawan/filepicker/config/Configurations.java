/*
 * Stand-in for the file picker library, which no registry serves: what the picker is asked to
 * show, handed over as the extra "CONFIGS". Written from the app's calls only.
 */
package com.kushkumardhawan.filepicker.config;

import java.io.Serializable;

public class Configurations implements Serializable {

    private final boolean showImages;

    private Configurations(Builder builder) {
        showImages = builder.showImages;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public static class Builder {
        private boolean showImages;

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        /**
         * The stand-in always returns the one file tapped.
         */
        public Builder setMaxSelection(int maxSelection) {
            return this;
        }

        /**
         * The stand-in reads the folders without asking for a permission.
         */
        public Builder setCheckPermission(boolean checkPermission) {
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
