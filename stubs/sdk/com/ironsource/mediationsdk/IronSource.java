// Stand-in for the IronSource mediation SDK (not served by any registry here). An ad service is
// not rebuilt: this one has no ad to give, so no interstitial is ever ready and every load fails,
// later on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static InterstitialListener listener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        InterstitialListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> current.onInterstitialAdLoadFailed(new IronSourceError()));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Showing always fails, posted to the listener set at call time; with no listener set, nothing
     * happens.
     */
    public static void showInterstitial() {
        InterstitialListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> current.onInterstitialAdShowFailed(new IronSourceError()));
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
