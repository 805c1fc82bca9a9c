/*
 * Plays one video and shows its title, channel and view count from the videoInfo extra. Related
 * videos are requested 500 ms after setup, and the videos extra is used when the request fails or
 * gives nothing usable. Clicks, back presses and the ad callbacks share pendingPosition, where an
 * index means play that suggestion and -1 means leave. An IronSource interstitial is used when
 * ready; otherwise a Unity ad is loaded and shown. The favourite and later buttons store the
 * current video in JSON lists in preferences.
 */
package com.selleno.diyvideos.module.watch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.IdSearch;
import com.selleno.diyvideos.common.entity.SearchModel;
import com.selleno.diyvideos.common.entity.SnippetVideo;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.FormatUtils;
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.main.AppPromoter;
import com.selleno.diyvideos.main.TemplateView;
import com.selleno.diyvideos.module.base.OnItemClickListener;
import com.selleno.diyvideos.network.ApiClient;
import com.selleno.diyvideos.network.ApiConfig;
import com.selleno.diyvideos.network.g_search_video.SearchVideoResponse;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one video and lists suggestions under it. While AppFlags.showAds is set and adShown
 * is false, a suggestion click or back press first shows an interstitial, and the chosen action
 * runs from the ad callbacks.
 */
public class WatchingActivity extends PlayerBaseActivity implements OnItemClickListener {
    private YouTubePlayerView playerView;
    private TextView titleView;
    private TextView channelView;
    private TextView viewsView;
    private RecyclerView suggestionList;
    /**
     * The video now playing. updateVideoFrom changes its id and snippet in place, so saveToList
     * always stores whatever is on screen.
     */
    private VideoModel video;
    /**
     * Replaced by each fetch and read by index in playSuggestion, so positions from the adapter
     * must match this list.
     */
    private List<SearchModel> suggestions;
    private NestedScrollView scrollView;
    private YouTubePlayer youTubePlayer;
    /**
     * Set only on a real exit; the delayed fetch timer checks it so no request starts after the
     * user has left.
     */
    private boolean leaving = false;
    /**
     * True once an ad has run for the current action. playSuggestion resets it, so each suggestion
     * played makes the next click or back press go through an ad again.
     */
    private boolean adShown = false;
    private final Gson gson = new Gson();
    /**
     * Unity ad callbacks; start and complete act, and a show failure runs the pending action as a
     * load failure does.
     */
    private final IUnityAdsShowListener showAdListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            // A show failure is passed on as a load failure with a null error. That handler never
            // reads the error, so the pending action still runs.
            loadAdListener.onUnityAdsFailedToLoad(placementId, null, message);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            // Setting this at show start makes the onBackPressed in onUnityAdsShowComplete take
            // the exit branch. For example, back press, then pendingPosition -1, then the ad shows
            // and adShown is true, then completion calls onBackPressed and the screen closes.
            adShown = true;
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            if (pendingPosition != -1) {
                playSuggestion(pendingPosition);
            } else {
                onBackPressed();
            }
        }
    };
    private NativeAd nativeAd = null;
    private TemplateView templateView;
    private FrameLayout adContainer;
    private final IUnityAdsLoadListener loadAdListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // The ad is shown as soon as it loads, so each load call ends in a show or in the
            // failure callback below.
            UnityAds.show(WatchingActivity.this,
                    "video",
                    new UnityAdsShowOptions(),
                    showAdListener);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            if (pendingPosition != -1) {
                playSuggestion(pendingPosition);
            } else {
                // skip the ad so that going back does not request another one
                adShown = true;
                onBackPressed();
            }
        }
    };
    /**
     * -1 means a back press is waiting. Any other value is the suggestion index to play after the
     * ad.
     */
    private int pendingPosition = 0;
    /**
     * Only buffering acts: it puts the screen back into immersive mode whenever the player
     * buffers.
     */
    YouTubePlayer.PlaybackEventListener playerStateListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
        }

        @Override
        public void onBuffering(boolean isPlaying) {
            hideSystemUi();
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onSeekTo(int reason) {
        }
    };

    /**
     * Reads the JSON list under listKey, removes the first entry with the same id, trims to 100
     * entries and puts the current video in front. For example, a stored list of 100 without this
     * video keeps all 100 and grows to 101, while a list of 120 is cut to 100 and also ends at
     * 101.
     */
    private void saveToList(String listKey) {
        String json = PrefsStore.getString(this, listKey);
        List<VideoModel> existingData;
        if (json != null) {
            existingData = gson.fromJson(json, new TypeToken<ArrayList<VideoModel>>() {
            }.getType());
            // remove existing item
            for (int i = 0; i < existingData.size(); i++) {
                if (existingData.get(i).getId().equals(video.getId())) {
                    existingData.remove(i);
                    break;
                }
            }
            // trim the existing list to 100 entries
            while (existingData.size() > 100) {
                existingData.remove(existingData.size() - 1);
            }
        } else {
            existingData = new ArrayList<>();
        }
        // add the current item
        existingData.add(0, video);
        // save it
        PrefsStore.putString(this, listKey, gson.toJson(existingData));
        Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
    }

    private void loadVideoAd() {
        UnityAds.load("video", loadAdListener);
    }

    /**
     * Wraps each VideoModel from the videos extra in a SearchModel with an IdSearch. This lets the
     * adapter and playSuggestion read getId().getVideoId() the same way as for API results. A
     * missing extra gives an empty list.
     */
    private List<SearchModel> loadSuggestionsFromIntent() {
        // Retrieve videos data
        List<VideoModel> videos = Collections.emptyList();
        String videosJson = getIntent().getStringExtra("videos");
        if (videosJson != null) {
            videos = gson.fromJson(videosJson, new TypeToken<ArrayList<VideoModel>>() {
            }.getType());
        }
        // Transform it
        List<SearchModel> suggestions = new ArrayList<>();
        for (VideoModel video : videos) {
            SearchModel searchModel = new SearchModel();
            IdSearch id = new IdSearch();
            id.setVideoId(video.getId());
            searchModel.setId(id);
            searchModel.setSnippet(video.getSnippet());
            suggestions.add(searchModel);
        }
        // Return it
        return suggestions;
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Immersive mode: hide status and navigation bars
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Closed and show-failed both go to onInterstitialDone; the other callbacks do nothing. If the
     * load fails, isInterstitialReady stays false and clicks fall back to the Unity ad.
     */
    private void initInterstitialAds() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        IronSource.setInterstitialListener(new InterstitialListener() {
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
                onInterstitialDone();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                onInterstitialDone();
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
    }

    /**
     * Binds the views, fills the header from videoInfo and starts player initialization. It also
     * schedules the first suggestion fetch and wires the two save buttons.
     */
    private void initViews() {
        playerView = findViewById(R.id.player_watch);
        titleView = findViewById(R.id.titleWatch_textview);
        channelView = findViewById(R.id.channelNameWatch_textview);
        viewsView = findViewById(R.id.viewsTimeWatch_textview);
        suggestionList = findViewById(R.id.suggest_recyclerView);
        scrollView = findViewById(R.id.watch_scroll);
        adContainer = findViewById(R.id.ads_area);
        templateView = findViewById(R.id.admob_view);

        suggestionList.setHasFixedSize(true);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setNestedScrollingEnabled(false);

        video = (VideoModel) getIntent().getSerializableExtra("videoInfo");
        if (video == null) {
            // With no extra the header keeps its layout text, and the empty model is what the
            // player and the save buttons later use.
            video = new VideoModel();
        } else {
            SnippetVideo snippet = video.getSnippet();

            // set title
            String title = snippet.getTitle();
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            }
            // set channel name
            String channel = snippet.getChannelTitle();
            if (channel != null && !channel.isEmpty()) {
                channelView.setText(channel);
            }
            // set views
            if (video.getStatistics() != null) {
                long views = video.getStatistics().getViewCount();
                viewsView.setText(FormatUtils.formatViewCount(this, views));
            } else {
                // The view count stays hidden for every later suggestion too, because
                // playSuggestion only clears the text.
                viewsView.setVisibility(View.GONE);
            }
        }

        playerView.initialize(ApiConfig.API_KEY, this);

        // The task runs on the Timer's own thread 500 ms later, and the fetch is skipped if a back
        // press has already set leaving.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!leaving) {
                    fetchSuggestions(video.getId());
                }
            }
        }, 500);

        findViewById(R.id.favorite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToList("key_favorite");
            }
        });

        findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToList("key_library");
            }
        });

        // Load native ads if needed
        if (AppFlags.promoteApps && AppFlags.showAds) {
            // Needs both flags. When the ad fails to load, AppPromoter fills adContainer instead.
            loadNativeAd();
        }
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Destroys the earlier ad before keeping a new one, so only the latest one stays
                // alive until onDestroy.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                adContainer.setVisibility(View.GONE);
                templateView.setNativeAd(nativeAd);
                templateView.setVisibility(View.VISIBLE);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppPromoter.showPromotion(adContainer, adContainer.getContext());
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If the player is not ready yet, this re-initializes it and returns without playing, so the
     * clicked suggestion is not played on that call.
     */
    private void playSuggestion(int position) {
        adShown = false;
        if (youTubePlayer == null) {
            getPlayerProvider().initialize(ApiConfig.API_KEY, this);
            return;
        }
        // Get video data
        SearchModel video = suggestions.get(position);
        // Update current video info
        updateVideoFrom(video);
        if (video != null) {
            // Load the new video
            youTubePlayer.loadVideo(video.getId().getVideoId());
            // Set the new layout info
            SnippetVideo snippet = video.getSnippet();
            // title
            String title = snippet.getTitle();
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            }
            // channel name
            String channelName = snippet.getChannelTitle();
            if (channelName != null && !channelName.isEmpty()) {
                channelView.setText(channelName);
            }
            // views
            viewsView.setText("");
            // Load the suggestions
            fetchSuggestions(video.getId().getVideoId());
            // Animate to top
            ValueAnimator tvAnim = ValueAnimator.ofInt(scrollView.getScrollY(), 0);

            tvAnim.setDuration(500);
            tvAnim.addUpdateListener(valueAnimator -> {
                int animProgress = (Integer) valueAnimator.getAnimatedValue();

                scrollView.scrollTo(0, animProgress);
            });
            tvAnim.start();
        }
    }

    /**
     * After a suggestion the next interstitial is loaded. For -1 this calls super directly, so
     * this class's back handling, the leaving flag and the exit animation are not run. The SDK
     * keeps this screen's listener until another is set, so a destroyed screen does nothing.
     */
    private void onInterstitialDone() {
        if (isDestroyed()) {
            return;
        }
        if (pendingPosition != -1) {
            playSuggestion(pendingPosition);
            IronSource.loadInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the id and snippet are replaced. Statistics from the first video stay on this.video.
     */
    private void updateVideoFrom(SearchModel video) {
        if (video == null) {
            return;
        }

        this.video.setId(video.getId().getVideoId());
        this.video.setSnippet(video.getSnippet());

    }

    /**
     * Builds a new adapter on each call, replacing the old one. The wrapper stops the adapter from
     * changing the list.
     */
    private void showSuggestions() {
        List<SearchModel> immutableList = Collections.unmodifiableList(suggestions);
        SuggestionAdapter adapter = new SuggestionAdapter(this, immutableList, this);
        suggestionList.setAdapter(adapter);
    }

    public void fetchSuggestions(String relatedVideoId) {
        ApiClient.searchVideos(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                try {
                    // A null body throws here, and null items throw inside
                    // Collections.unmodifiableList in showSuggestions. Both land in the catch and
                    // use the intent list.
                    suggestions = response.body().getItems();
                    showSuggestions();
                } catch (NullPointerException e) {
                    suggestions = loadSuggestionsFromIntent();
                    showSuggestions();
                }
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                suggestions = loadSuggestionsFromIntent();
                showSuggestions();
            }
        }, "snippet", relatedVideoId, "video", 10, ApiConfig.API_KEY);
    }

    /**
     * Keeps the ready player and unlocks orientation. The value read from
     * getFullscreenControlFlags() keeps its bits with 4 ORed in. A restored player does not get the
     * first video loaded again.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;

        youTubePlayer.addFullscreenControlFlag(8);
        int flag = youTubePlayer.getFullscreenControlFlags();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        youTubePlayer.setFullscreenControlFlags(flag | 4);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setPlaybackEventListener(playerStateListener);

        if (!wasRestored) {
            youTubePlayer.loadVideo(video.getId());
        }
    }

    /**
     * With an ad due, the position is saved and the ad callbacks play it later; otherwise it plays
     * now. Any exception while playing shows a toast and closes the screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (AppFlags.showAds && !adShown) {
            pendingPosition = position;
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                loadVideoAd();
            }
        } else {
            try {
                playSuggestion(position);
            } catch (Exception e) {
                Toast.makeText(this, "Can't play video, please try again", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        // Returns the player view, which the base class uses to retry initialization after a
        // recovery dialog and which playSuggestion uses when the player is not ready.
        return this.playerView;
    }

    @Override
    public void onBackPressed() {
        if (AppFlags.showAds && !adShown) {
            // Records that leaving is the action to run once the ad closes, completes or fails.
            pendingPosition = -1;
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                loadVideoAd();
            }
        } else {
            // Marks the screen as leaving before the system back handling, then plays the
            // slide-out exit animation.
            leaving = true;
            super.onBackPressed();
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watching);

        initViews();
        // The interstitial SDK is set up only when ads are on, and onItemClick and onBackPressed
        // only call it under the same flag.
        if (AppFlags.showAds) {
            initInterstitialAds();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the native ad still held, since onNativeAdLoaded only destroys an ad when a newer
        // one replaces it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // IronSource is told about pause and resume so it can track which activity is in the
        // foreground.
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Resumes playback on return once the player is ready; before initialization nothing
        // happens.
        if (youTubePlayer != null) {
            youTubePlayer.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // ignore intents that would open the YouTube app
        if (!intent.toString().contains("com.google.android.youtube")) {
            super.startActivity(intent);
        }
    }
}
