// Stand-in for the Google Mobile Ads SDK (not served by any registry here). An ad service is not
// rebuilt: this one has no ad to give, so every load fails, later on the main thread.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
