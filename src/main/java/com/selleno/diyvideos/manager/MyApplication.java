/*
 * Application subclass that sets up process-wide services and manages a single app-open ad.
 * onCreate starts OneSignal with a handler that routes opened notifications, then builds Retrofit
 * and hands it to ApiClient. It then registers for activity and process lifecycle callbacks,
 * initializes Mobile Ads and creates the AppOpenAdManager last. Activities reach the ad through
 * loadAppOpenAd and showAppOpenAd: load results go to the public adListener, and dismissals go to
 * the listener passed in. onActivityStarted reads the manager's isShowing flag and leaves
 * currentActivity unchanged while an ad is on screen.
 */
package com.selleno.diyvideos.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.selleno.diyvideos.main.LoadActivity;
import com.selleno.diyvideos.network.ApiClient;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Last started activity, updated only while no app-open ad is showing.
     */
    private Activity currentActivity;

    public interface AdLoadListener {
        void onLoaded();

        void onFailed();
    }

    /**
     * Receives load success or failure from AppOpenAdManager.loadAd; while it is null, load
     * results are ignored.
     */
    public AdLoadListener adListener = null;

    /**
     * Builds a Retrofit with lenient Gson and 15-second connect, read and write timeouts, and
     * stores it in the static retrofit field as well as returning it. onCreate reads that field
     * right after this call, so the assignment in the return is what feeds ApiClient.
     */
    public static Retrofit buildRetrofit() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://google.com");
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(client);

        return retrofit = builder.build();
    }

    private static Retrofit retrofit;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs in attachBaseContext so that classes in the secondary dex files
        // can be loaded before onCreate and the rest of the app run.
        MultiDex.install(this);
    }

    private AppOpenAdManager appOpenAdManager;

    /**
     * Both ad methods use appOpenAdManager, which onCreate creates last, so before that point they
     * would hit a null manager.
     */
    public void loadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    public void showAppOpenAd(Activity activity, final AdDismissListener adDismissListener) {
        appOpenAdManager.showAd(activity, adDismissListener);
    }

    public interface AdDismissListener {
        void onDismissed();
    }

    /**
     * Routes an opened notification by its additional data. video_id opens LoadActivity with the
     * id as an extra; failing that, app_id opens that app's store page; with neither, nothing
     * happens.
     */
    public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType data = result.action.type;
            JSONObject payload = result.notification.payload.additionalData;
            String videoId = null;

            String appId = null;
            if (payload != null) {
                videoId = payload.optString("video_id", null);
                appId = payload.optString("app_id", null);
            }

            if (videoId != null) {
                Intent intent = new Intent(getApplicationContext(), LoadActivity.class);
                intent.putExtra("video_id", videoId);
                // NEW_TASK is required because this starts an activity from the application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else if (appId != null) {
                Uri uri = Uri.parse("market://details?id=" + appId);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // Without an app for the market scheme, the store page opens as a web URL, and
                    // NEW_TASK is added again because this is a new Intent.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appId))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, started activities are not recorded, so currentActivity keeps
        // the activity that was in front before the ad.
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Push notification setup
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler());
        builder.init();

        buildRetrofit();
        ApiClient.init(retrofit);
        this.registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // onActivityStarted dereferences this manager, so it has to exist before any activity
        // starts.
        appOpenAdManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Holds at most one loaded app-open ad, plus flags that stop loads and shows from overlapping.
     * The ad is dropped once it is dismissed or fails to show, so each loaded ad is shown at most
     * once.
     */
    private class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;

        private boolean isShowing = false;

        private long loadTime = 0;

        private boolean isAdAvailable() {
            // An ad counts only if it was loaded less than 4 hours ago; an older ad is treated as
            // absent, which lets loadAd fetch a new one.
            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void loadAd(Context context) {
            // Returns early when a load is already in flight or a fresh ad is already held, so
            // repeated calls start at most one request.
            if (isLoading || isAdAvailable()) {
                return;
            }
            try {
                isLoading = true;
                AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                appOpenAd = ad;
                                isLoading = false;
                                // Load time in epoch milliseconds, read by wasLoadedWithin.
                                loadTime = (new Date()).getTime();

                                if (adListener != null)
                                    adListener.onLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                isLoading = false;
                                if (adListener != null)
                                    adListener.onFailed();
                            }

                        });
            } catch (Exception ignored) {
            }
        }

        private boolean wasLoadedWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            // Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000
            // = 14,400,000, so this returns true. At exactly 4 hours the strict comparison returns
            // false.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private void showAd(Activity activity, final AdDismissListener adDismissListener) {

            // A second call while an ad is showing returns without ever calling its listener.
            if (isShowing) {
                return;
            }

            // With no usable ad, the listener is told at once so the caller can carry on, and a
            // load starts for the next call.
            if (!isAdAvailable()) {
                adDismissListener.onDismissed();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowing = false;

                            adDismissListener.onDismissed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowing = false;

                            adDismissListener.onDismissed();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // Set before show so that onActivityStarted and any repeated showAd call treat the ad
            // as showing from here; the dismiss and failure callbacks clear it again.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

}
