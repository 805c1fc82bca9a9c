// Stand-in for the Google Mobile Ads SDK (not served by any registry here). An ad service is not
// rebuilt: this one has no ad to give, so every load fails, later on the main thread.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        /**
         * The options are dropped; the SDK's builder keeps them.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
