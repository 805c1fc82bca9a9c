// Stand-in for the Google Mobile Ads SDK (not served by any registry here). An ad service is not
// rebuilt: this one has no ad to give, so every load fails, later on the main thread.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /**
         * The flag is dropped; the SDK's builder keeps it.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
