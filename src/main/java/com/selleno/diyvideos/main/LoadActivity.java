/*
 * A splash screen that builds the video list for MainActivity through a chain of asynchronous
 * Retrofit calls, each started from the previous call's callback: promoted apps, then remote
 * config, then featured video details, then channel ids, then one search per channel. The fields
 * videos and featuredVideos collect results across these callbacks. loadedChannels is counted
 * against channelCount so the list is handed on only after the last search answers. A failed
 * config or details step switches to the fallback list, and if that also fails the screen shows a
 * toast and finishes. showAdAndProceed turns the list into JSON and starts MainActivity, either
 * directly or after an app open ad, guarded by launched and a 4-second timeout.
 */
package com.selleno.diyvideos.main;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.AppModel;
import com.selleno.diyvideos.common.entity.PromoteModel;
import com.selleno.diyvideos.common.entity.SearchModel;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.manager.MyApplication;
import com.selleno.diyvideos.network.ApiClient;
import com.selleno.diyvideos.network.ApiConfig;
import com.selleno.diyvideos.network.g_github_data.GithubDataResponse;
import com.selleno.diyvideos.network.g_search_video.SearchVideoResponse;
import com.selleno.diyvideos.network.g_video_info.VideoInfoResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadActivity extends AppCompatActivity {

    /**
     * Once true, neither onFailed nor the timeout starts MainActivity. Each splash has its own.
     */
    private boolean launched = false;
    /**
     * Search results are appended here by each channel callback. The featured or fallback videos
     * are added later, and this list becomes the "videos" extra.
     */
    List<VideoModel> videos = new ArrayList<>();
    /**
     * Filled from the video details reply and put in front of the search results by
     * proceedWithFeatured.
     */
    List<VideoModel> featuredVideos = new ArrayList<>();
    /**
     * Read with appId from the launching intent's extras in onCreate and passed to MainActivity
     * unchanged. Both stay null when there are no extras.
     */
    private String videoId;
    private String appId;
    /**
     * Built by showAdAndProceed before any launch path runs, and launchMain starts it.
     */
    private Intent nextIntent;
    /**
     * Counts finished searches, successful or not. When it equals channelCount, the list moves on.
     */
    private int loadedChannels = 0;
    private int channelCount;
    /**
     * The raw text of the config reply. It is searched for flags and then passed as the id
     * argument of the video details call.
     */
    private String remoteConfig = "";

    /**
     * Ends the splash when even the fallback list fails, without starting another activity.
     */
    private void showErrorAndExit() {
        Toast.makeText(this, "Server error, please try again!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The content is a comma-separated list of channel ids, each trimmed. Empty content still
     * splits into one empty id and so starts one search. A null body or content, or a failed call,
     * proceeds with the featured videos alone.
     */
    private void loadChannelIds() {
        ApiClient.getChannelIds(new Callback<GithubDataResponse>() {
            @Override
            public void onResponse(Call<GithubDataResponse> call, Response<GithubDataResponse> response) {
                try {
                    String channelIds = response.body().getContent();
                    if (channelIds != null) {
                        String[] channels = channelIds.split(",");
                        // channelCount is set before the first search starts, so no callback can
                        // compare against a partial total. For example, content "a, b ,c" starts
                        // searches for "a", "b" and "c", and whichever callback raises
                        // loadedChannels to 3 moves the list on.
                        channelCount = channels.length;
                        for (int i = 0; i < channelCount; i++) {
                            loadChannelVideos(channels[i].trim());
                        }
                    } else {
                        proceedWithFeatured();
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    proceedWithFeatured();
                }
            }

            @Override
            public void onFailure(Call<GithubDataResponse> call, Throwable t) {
                proceedWithFeatured();
            }
        });

    }

    /**
     * Requests statistics, snippet and content details, passing the config text in the position
     * where openVideoById in MainActivity passes a video id. A non-null body's items become
     * featuredVideos and the chain continues to the channel ids. A null body, an exception or a
     * failed call switches to the fallback list.
     */
    private void loadVideoDetails(String remoteConfig) {
        ApiClient.getVideoInfo(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    if (response.body() == null) {
                        loadFallbackVideos();
                    } else {
                        featuredVideos = response.body().getItems();
                        loadChannelIds();
                    }
                } catch (NullPointerException e) {
                    loadFallbackVideos();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
                loadFallbackVideos();
            }
        }, "statistics,snippet,contentDetails", remoteConfig, ApiConfig.API_KEY);
    }

    /**
     * Flags move only one way here: showAds only to true, promoteApps only to false.
     * This runs after loadPromotedApps, so "promote=false" overrides the value set from the
     * promoted apps reply.
     */
    private void loadRemoteConfig() {
        ApiClient.getRemoteConfig(new Callback<GithubDataResponse>() {
            @Override
            public void onResponse(Call<GithubDataResponse> call, Response<GithubDataResponse> response) {
                try {
                    // A null body or null content throws at getContent or contains, and the catch
                    // switches to the fallback list. For example, content "showAds=true
                    // promote=false" sets showAds and clears promoteApps.
                    remoteConfig = response.body().getContent();
                    if (remoteConfig.contains("showAds=true")) {
                        AppFlags.showAds = true;
                    }
                    if (AppFlags.promoteApps && remoteConfig.contains("promote=false")) {
                        AppFlags.promoteApps = false;
                    }
                    loadVideoDetails(remoteConfig);
                } catch (NullPointerException e) {
                    loadFallbackVideos();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GithubDataResponse> call, Throwable t) {
                loadFallbackVideos();
            }
        });
    }

    /**
     * Replaces videos completely with the fallback items and skips the featured list. A null body
     * or failed call ends the screen with a toast.
     */
    private void loadFallbackVideos() {
        ApiClient.getFallbackVideos(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    videos = response.body().getItems();
                    showAdAndProceed();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showErrorAndExit();
                }
            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
                showErrorAndExit();
            }
        });
    }

    /**
     * Searches one channel for videos sorted by date, asking for 5 results for the one listed
     * channel id and 3 for every other. Each search result becomes a VideoModel carrying the
     * result's video id and snippet.
     */
    private synchronized void loadChannelVideos(String channelId) {
        ApiClient.searchVideos(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                SearchVideoResponse searchVideoResponse = response.body();
                if (searchVideoResponse != null) {
                    List<SearchModel> searchVideoModels = searchVideoResponse.getItems();
                    List<VideoModel> videoModels = new ArrayList<>();
                    for (SearchModel searchModel : searchVideoModels) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.setId(searchModel.getId().getVideoId());
                        videoModel.setSnippet(searchModel.getSnippet());
                        videoModels.add(videoModel);
                    }
                    // Videos of this channel are put in front of the others
                    if (channelId.equals("UCKp3Qfye3XSbseNcSFxE4Cm")) {
                        // Inserting at index 0 places this channel's batch ahead of batches
                        // already added, whatever order the replies arrive in.
                        videos.addAll(0, videoModels);
                    } else {
                        videos.addAll(videoModels);
                    }
                }
                // The count rises even for a null body, so an empty reply does not hold back the
                // hand-off.
                loadedChannels++;
                if (loadedChannels == channelCount) {
                    proceedWithFeatured();
                }
            }

            @Override
            public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                loadedChannels++;
                if (loadedChannels == channelCount) {
                    proceedWithFeatured();
                }
            }
        }, "snippet", channelId, "", "video", "date",channelId.equals("UCKp3Qfye3XSbseNcSFxE4Cm")?5:3, ApiConfig.API_KEY);
    }

    /**
     * Puts the featured videos ahead of whatever the searches gave, then hands the list on.
     */
    private void proceedWithFeatured() {
        // For featured [F1, F2] and videos [A, B], the list becomes [F1, F2, A, B].
        videos.addAll(0, featuredVideos);
        showAdAndProceed();
    }

    /**
     * Setting launched first stops the ad's onFailed and the 4-second timeout from starting a
     * second MainActivity.
     */
    private void launchMain() {
        launched = true;
        startActivity(nextIntent);
        finish();
    }

    /**
     * Merges the stored promoted apps with the new reply, drops this app's own package and saves
     * the result. Whatever the outcome, including any exception, the chain continues with
     * loadRemoteConfig.
     */
    private void loadPromotedApps() {
        ApiClient.getPromotedApps(new Callback<PromoteModel>() {
            @Override
            public void onResponse(Call<PromoteModel> call, Response<PromoteModel> response) {
                try {
                    PromoteModel result = response.body();
                    if (result != null) {
                        AppFlags.promoteApps = result.isActive();
                        List<AppModel> currentApps = AppPromoter.loadApps(LoadActivity.this);
                        List<AppModel> newApps = result.getData();
                        // For each new app, copies the showed state from the first stored app with
                        // the same package. Apps with no match keep the value from the reply.
                        for (AppModel newApp : newApps) {
                            for (AppModel currentApp : currentApps) {
                                if (newApp.getmPackage().equals(currentApp.getmPackage())) {
                                    newApp.setShowed(currentApp.getShowed());
                                    break;
                                }
                            }
                        }
                        String currentPackage = getPackageName();
                        for (AppModel newApp : newApps) {
                            if (newApp.getmPackage().equals(currentPackage)) {
                                // The loop breaks right after the removal, because continuing a
                                // for-each over a list it just changed would throw
                                // ConcurrentModificationException.
                                newApps.remove(newApp);
                                break;
                            }
                        }
                        AppPromoter.saveApps(LoadActivity.this, newApps);
                    }
                    loadRemoteConfig();
                } catch (Exception e) {
                    loadRemoteConfig();
                }

            }

            @Override
            public void onFailure(Call<PromoteModel> call, Throwable t) {
                loadRemoteConfig();
            }
        });
    }

    private void showAdAndProceed() {
        // An empty list restarts LoadActivity, which runs the whole request chain again from
        // onCreate.
        if (videos.isEmpty()) {
            startActivity(new Intent(this, LoadActivity.class));
            finish();
            return;
        }
        Gson gson = new Gson();
        // The list travels as a JSON string. MainActivity forwards it unchanged to
        // WatchingActivity.
        String sList = gson.toJson(videos);
        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
        intent.putExtra("videos", sList);
        intent.putExtra("video_id", videoId);
        intent.putExtra("app_id", appId);
        nextIntent = intent;
        Application application = getApplication();
        // If the application is not an instance of MyApplication, start MainActivity
        // without showing the app open ad.
        if (!(application instanceof MyApplication)) {
            launchMain();
            return;
        }

        // Show the app open ad.
        final MyApplication finalApplication = (MyApplication) application;
        finalApplication.loadAppOpenAd(LoadActivity.this);
        finalApplication.adListener = new MyApplication.AdLoadListener() {
            @Override
            public void onLoaded() {
                // launched is set before the ad shows, so the timeout cannot start MainActivity
                // under the ad. The launch then comes from the ad's completion callback.
                launched = true;
                finalApplication.adListener = null;
                finalApplication.showAppOpenAd(LoadActivity.this, () -> launchMain());
            }

            @Override
            public void onFailed() {
                if (!launched) {
                    launchMain();
                }
            }
        };
        // If the ad has neither loaded nor failed into a launch within 4000 ms, MainActivity
        // starts anyway.
        new Handler().postDelayed(() -> {
            if (!launched) {
                launchMain();
            }
        }, 4000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // With no network, the progress view is hidden, an indefinite snackbar is shown and no
        // request is made, so the splash stays open.
        if (!PrefsStore.isNetworkAvailable(LoadActivity.this)) {
            View view = findViewById(R.id.progress_view_splash);
            view.setVisibility(View.GONE);
            Snackbar.make(view, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE).show();
        } else {
            loadPromotedApps();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                videoId = bundle.getString("video_id");
                appId = bundle.getString("app_id");
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.hold);
    }

    /**
     * Back presses are ignored while loading.
     */
    @Override
    public void onBackPressed() {
    }
}
