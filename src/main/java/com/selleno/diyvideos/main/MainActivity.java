/*
 * Hosts four tabs in a ViewPager and opens videos in WatchingActivity or channels as fragments
 * stacked over the tabs. The pending fields and adShown act as a small state machine. openWatching
 * and openChannel record the target and start the ad chain. The ad callbacks set adShown and call
 * back into those same methods, which then take the opening branch and clear the flag. The screen
 * also opens video or store links passed from LoadActivity, shows a rate dialog on a later launch,
 * needs two back presses within 3 seconds to exit, and offers store and share menu actions.
 */
package com.selleno.diyvideos.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.module.base.BaseActivity;
import com.selleno.diyvideos.module.channel.VideosChannelFragment;
import com.selleno.diyvideos.module.watch.WatchingActivity;
import com.selleno.diyvideos.network.ApiClient;
import com.selleno.diyvideos.network.ApiConfig;
import com.selleno.diyvideos.network.g_video_info.VideoInfoResponse;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tabs screen. When showAds is on, each video or channel open first shows an interstitial:
 * AdMob first, then IronSource if one is ready, otherwise Unity. The requested target is kept in
 * the pending fields and opened after the ad.
 */
public class MainActivity extends BaseActivity {
    /**
     * 1 means a video is pending. Any other value, including the initial 0, is treated as a
     * channel.
     */
    private int pendingType = 0;
    private String pendingChannelId;
    private VideoModel pendingVideo;
    /**
     * Set true when any ad starts showing or when the Unity load fails. The open methods read it
     * to skip the ad and reset it to false after opening.
     */
    private boolean adShown = false;

    /**
     * True during the 3-second window after the first back press on the tab screen.
     */
    private boolean backPressedOnce = false;

    private AdRequest adRequest;
    private InterstitialAd admobInterstitial;

    /**
     * Only the close and show-failure events continue to the pending target. continueAfterAd opens
     * it only when adShown is already true from a successful show.
     */
    private final InterstitialListener ironSourceListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {

        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            continueAfterAd();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            adShown = true;
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            continueAfterAd();
        }

        @Override
        public void onInterstitialAdClicked() {

        }
    };

    /**
     * A show failure is passed to the load-failure handler with a null error. That handler marks
     * adShown and opens the pending target.
     */
    private final IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            unityLoadListener.onUnityAdsFailedToLoad(placementId, null, message);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            adShown = true;
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // The target opens only if a show start was reported, which set adShown. The open
            // method then clears it.
            if (adShown) {
                if (pendingType == 1) {
                    openWatching(pendingVideo);
                } else {
                    openChannel(pendingChannelId);
                }
            }
        }
    };

    /**
     * The "rate" preference moves from unset to "rate" to "never". On the first call it is empty,
     * so it becomes "rate" and no dialog appears. Later calls show the dialog until Rate or Never
     * stores "never", while Later leaves it at "rate".
     */
    private void showRateDialog() {
        try {
            final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            String rate = preferences.getString("rate", "");
            if (rate.isEmpty()) {
                preferences.edit().putString("rate", "rate").apply();
                return;
            } else if (!rate.equals("rate")) {
                return;
            }
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
            dialog.setContentView(R.layout.rate_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.rate).setOnClickListener(v -> {
                try {
                    // Tries the store app's market URI first and falls back to the web page when
                    // no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.selleno.diyvideos")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.selleno.diyvideos")));
                }
                Toast.makeText(MainActivity.this, "Thank you so much ^^", Toast.LENGTH_LONG).show();
                preferences.edit().putString("rate", "never").apply();
                dialog.dismiss();
            });
            dialog.findViewById(R.id.later).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.never_action).setOnClickListener(v -> {
                preferences.edit().putString("rate", "never").apply();
                dialog.dismiss();
            });
            dialog.show();
            // The dialog is sized after show to 90% of screen width, for example 1080 px becomes
            // 972 px, with height wrapping its content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The progress view stays visible until the Unity load listener reports success or failure.
     */
    private void loadUnityAd() {
        setProgressVisible(true);
        UnityAds.load("video", unityLoadListener);
    }

    private final IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            setProgressVisible(false);
            UnityAds.show(MainActivity.this, "video", new UnityAdsShowOptions(), unityShowListener);
        }

        // Unity is the last ad in the chain. On a load failure the pending target goes back to
        // openWatching or openChannel, with adShown set so that it opens instead of asking for an
        // ad again.
        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            // Unity is the last ad tried, so a load failure opens the pending target without
            // another ad request.
            setProgressVisible(false);
            adShown = true;
            if (pendingType == 1) {
                openWatching(pendingVideo);
            } else {
                openChannel(pendingChannelId);
            }
        }
    };

    /**
     * Opens the first item of the details reply. A null body or an empty list is caught and nothing
     * opens; a failed call is ignored.
     */
    private void openVideoById(String videoId) {
        ApiClient.getVideoInfo(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    VideoModel videoModel = response.body().getItems().get(0);
                    openWatching(videoModel);

                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {

            }
        }, "statistics,snippet,contentDetails", videoId, ApiConfig.API_KEY);
    }

    /**
     * The listener is set again in onResume together with a new interstitial load.
     */
    private void initIronSource() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(ironSourceListener);
    }

    /**
     * Tab clicks move the pager, and page swipes select the matching tab, by position in both
     * directions.
     */
    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        final ViewPager pager = findViewById(R.id.main_pager);
        TabLayout.Tab MOST_POPULAR = tabLayout.newTab();
        MOST_POPULAR.setText(getString(R.string.label_trending));
        tabLayout.addTab(MOST_POPULAR);
        TabLayout.Tab SELECT_VIDEOS = tabLayout.newTab();
        SELECT_VIDEOS.setText(getString(R.string.label_select));
        tabLayout.addTab(SELECT_VIDEOS);
        TabLayout.Tab FAVORITE = tabLayout.newTab();
        FAVORITE.setText(getString(R.string.label_favorite));
        tabLayout.addTab(FAVORITE);

        TabLayout.Tab WATCH_LATER = tabLayout.newTab();
        WATCH_LATER.setText(getString(R.string.label_watch_later));
        tabLayout.addTab(WATCH_LATER);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        pager.setCurrentItem(tab.getPosition());
                        pager.requestFocus();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        // The delayed tasks run on each Timer's own thread, not the main thread, one second after
        // setup.
        final String videoId = getIntent().getStringExtra("video_id");
        if (videoId != null && !videoId.isEmpty()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    openVideoById(videoId);
                }
            }, 1000);
        }
        final String appId = getIntent().getStringExtra("app_id");
        if (appId != null && !appId.isEmpty()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("market://details?id=" + appId);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The store opens as a separate document that is kept out of history.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                    }
                }
            }, 1000);
        }
        // Runs on every onCreate, which moves the rate preference along as described in
        // showRateDialog.
        showRateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Built once and reused by every AdMob load.
        adRequest = new AdRequest.Builder().build();
        // LoadActivity sets showAds when the remote config contains "showAds=true". Without
        // it neither Unity nor IronSource is initialized, and opens go straight through.
        if (AppFlags.showAds) {
            UnityAds.initialize(this, getString(R.string.unityId), false);
            initIronSource();
        }
        setupTabs();
    }

    /**
     * Shows progress, loads an AdMob interstitial and shows it as soon as it loads. Dismissal
     * continues to the pending target, while a load or show failure moves to IronSource or Unity
     * through showFallbackAd.
     */
    private void loadAdmobInterstitial() {
        setProgressVisible(true);
        InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                setProgressVisible(false);
                admobInterstitial = ad;
                admobInterstitial.show(MainActivity.this);
                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        continueAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        showFallbackAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Marks the ad as shown so continueAfterAd on dismissal opens the target.
                        MainActivity.this.adShown = true;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setProgressVisible(false);
                admobInterstitial = null;
                showFallbackAd();
            }
        });
    }

    /**
     * The fragment is added over the container, not replacing it, under a back stack name.
     * onBackPressed removes the visible fragment and pops that entry.
     */
    private void showFragment(Fragment fragment, String backStackName) {
        enableUpNavigation();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_in, 0);
        transaction.add(R.id.fragment_container_main, fragment);
        transaction.addToBackStack(backStackName);
        transaction.commit();
    }

    /**
     * Does nothing unless an ad reported showing. Otherwise it reopens the pending target through
     * the open methods, which now skip the ad.
     */
    private void continueAfterAd() {
        if (adShown) {
            if (pendingType == 1) {
                openWatching(pendingVideo);
            } else {
                openChannel(pendingChannelId);
            }
        }
    }

    /**
     * IronSource is used only if an interstitial is already loaded; otherwise a Unity ad is
     * loaded.
     */
    private void showFallbackAd() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            loadUnityAd();
        }
    }

    /**
     * With showAds on and no ad shown yet, the channel is stored as pending type 2 and an ad is
     * requested. After the ad shows, the ad callback calls this again with adShown true, so the
     * fragment opens and adShown returns to false for the next open.
     */
    public void openChannel(String channelId) {
        if (!adShown && AppFlags.showAds) {
            pendingType = 2;
            pendingChannelId = channelId;
            loadAdmobInterstitial();
        } else {
            VideosChannelFragment videosChannelFragment = new VideosChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("channelId", channelId);
            videosChannelFragment.setArguments(bundle);
            showFragment(videosChannelFragment, "videos_in_channel_fragment");
            adShown = false;
        }
    }

    /**
     * Follows the same ad gate as openChannel, with pendingType 1 and the video kept in
     * pendingVideo.
     */
    public void openWatching(VideoModel videoModel) {
        if (!adShown && AppFlags.showAds) {
            pendingType = 1;
            this.pendingVideo = videoModel;
            loadAdmobInterstitial();
        } else {
            Intent intent = new Intent(this, WatchingActivity.class);
            // Forwards the JSON video list received from LoadActivity.
            intent.putExtra("videos", getIntent().getStringExtra("videos"));
            intent.putExtra("videoInfo", videoModel);
            startActivity(intent);
            adShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        setProgressVisible(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Removing the last stacked fragment returns to the tabs, so the toolbar title is
            // reset.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                resetToolbarTitle();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.right_out);
            Fragment mVisibleFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
            transaction.remove(mVisibleFragment);
            transaction.commit();
            fragmentManager.popBackStack();
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            this.backPressedOnce = true;
            View view = findViewById(R.id.main_pager);
            Snackbar.make(view, getString(R.string.label_back_again), Snackbar.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_more_app: {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio")));
                break;
            }
            case R.id.action_rate_app: {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            }
            // Home acts like back and returns true. Every other case falls through to the
            // superclass result.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_head_content)
                        + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume registers the listener again, resumes IronSource and starts a new
        // interstitial load. onStop pauses IronSource.
        IronSource.setInterstitialListener(ironSourceListener);
        IronSource.onResume(this);
        IronSource.loadInterstitial();

        super.onResume();
    }

    @Override
    protected void onStop() {
        IronSource.onPause(this);
        super.onStop();
    }
}
