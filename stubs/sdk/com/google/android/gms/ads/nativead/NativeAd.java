// Stand-in for the Google Mobile Ads SDK (not served by any registry here). An ad service is not
// rebuilt: this one has no ad to give, so every load fails, later on the main thread.
package com.google.android.gms.ads.nativead;

/**
 * Only getHeadline and destroy exist; the SDK's class has getBody, getIcon and other asset
 * getters.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
