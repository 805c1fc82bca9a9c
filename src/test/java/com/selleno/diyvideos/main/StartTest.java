/*
 * Drives the splash screen against the local VideoServer: the video list it hands MainActivity in
 * the videos extra, how it handles failed steps, and what happens with no network. API endpoints
 * are static ApiConfig fields, so a test breaks one step by pointing its URL at a path the server
 * does not serve.
 */
package com.selleno.diyvideos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.network.ApiConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.VideoServer;

public class StartTest extends AppTestBase {

    @Test
    public void splashBuildsTheListFeaturedFirstThenTheFrontChannel() {
        LoadActivity splash = startSplash(null);
        // Back is ignored while the list loads, and the splash only finishes after it has started
        // MainActivity.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        List<String> ids = ids(nextStarted(MainActivity.class).getStringExtra("videos"));
        // Featured videos come first, then the channel videos in order; the remaining six of the
        // 13 are checked only as a set.
        assertEquals(List.of("gd001", "ws001", "hr001", "hr002", "hr003", "hr004", "hr005"), ids.subList(0, 7));
        assertEquals(13, ids.size());
        assertTrue(ids.containsAll(List.of("ws012", "ws011", "ws010", "gd004", "gd003", "gd002")));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondSplashInTheSameProcessReachesTheMainScreenToo() {
        startSplash(null);
        nextStarted(MainActivity.class);
        startSplash(null);
        nextStarted(MainActivity.class);
    }

    @Test
    public void aFailedStepSwitchesToTheFallbackListAndAFailedFallbackEndsInTheErrorToast() {
        ApiConfig.remoteConfigUrl = server + "missing";
        startSplash(null);
        // With the config step failing, the 22-video fallback list is passed on instead.
        assertEquals(22, ids(nextStarted(MainActivity.class).getStringExtra("videos")).size());

        ApiConfig.fallbackVideosUrl = server + "missing";
        LoadActivity splash = startSplash(null);
        // Finishing happens only after the asynchronous requests fail, so the test waits for it.
        waitUntil(splash::isFinishing);
        assertEquals("Server error, please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aChannelListThatFailsOrHoldsNoIdsLeavesTheFeaturedVideos() {
        // An image path gives a reply that is not JSON.
        ApiConfig.channelIdsUrl = server + "thumb/not/json.png";
        startSplash(null);
        assertEquals(List.of("gd001", "ws001"), ids(nextStarted(MainActivity.class).getStringExtra("videos")));

        // This endpoint gives JSON in which the channel step finds no ids, so only the two
        // featured videos remain.
        ApiConfig.channelIdsUrl = server + "youtube/v3/videos";
        startSplash(null);
        assertEquals(List.of("gd001", "ws001"), ids(nextStarted(MainActivity.class).getStringExtra("videos")));
    }

    @Test
    public void withoutNetworkTheSplashShowsTheErrorAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Snapshot of the server's request log, compared at the end to prove that no request was
        // sent.
        int asked = VideoServer.requests.size();
        LoadActivity splash = startSplash(null);
        assertEquals(View.GONE, splash.findViewById(R.id.progress_view_splash).getVisibility());
        assertTrue(shows(splash.getWindow().getDecorView(), splash.getString(R.string.network_error)));
        assertEquals(asked, VideoServer.requests.size());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
