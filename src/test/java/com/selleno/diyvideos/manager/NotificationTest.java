package com.selleno.diyvideos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.main.LoadActivity;
import com.selleno.diyvideos.main.MainActivity;
import com.selleno.diyvideos.module.watch.WatchingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.VideoServer;

public class NotificationTest extends AppTestBase {

    /**
     * Feeds a payload to the open handler the app registered with OneSignal; a null payload leaves
     * additionalData null.
     */
    private static void tap(String payload) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = payload == null ? null : new JSONObject(payload);
        OneSignal.notificationOpenedHandler.notificationOpened(result);
    }

    @Test
    public void aTappedVideoNotificationOpensThatVideoAfterTheSplash() throws Exception {
        tap("{\"video_id\":\"hr002\"}");
        Intent splash = nextStarted(LoadActivity.class);
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        startSplash(splash);
        Intent main = nextStarted(MainActivity.class);
        assertEquals("hr002", main.getStringExtra("video_id"));
        open(MainActivity.class, main);
        VideoModel video = (VideoModel) nextStarted(WatchingActivity.class).getSerializableExtra("videoInfo");
        assertEquals("hr002", video.getId());
        // The view count comes from the API reply, not from the notification, which held only the
        // id.
        assertEquals(845000, video.getStatistics().getViewCount());
    }

    @Test
    public void aVideoTheApiNoLongerHasOpensOnlyTheMainScreen() {
        startSplash(new Intent().putExtra("video_id", "zz000"));
        Intent main = nextStarted(MainActivity.class);
        int asked = VideoServer.requests.size();
        open(MainActivity.class, main);
        // lastIndexOf at or past the snapshot size means a videos request was sent after the main
        // screen opened.
        waitUntil(() -> VideoServer.requests.lastIndexOf("/youtube/v3/videos") >= asked);
        long settled = System.currentTimeMillis() + 500;
        // Half a second more lets a late WatchingActivity start show up before the test checks
        // that none came.
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aVideoWinsOverAnAppAndAnAppOpensTheStoreAlsoThroughTheSplash() throws Exception {
        tap("{\"app_id\":\"com.example.toolbox\",\"video_id\":\"hr002\"}");
        // With both keys given, the splash for the video is started rather than the store.
        nextStarted(LoadActivity.class);
        tap("{\"app_id\":\"com.example.toolbox\"}");
        assertEquals("market://details?id=com.example.toolbox", nextStarted(null).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.toolbox"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tap("{\"app_id\":\"com.example.toolbox\"}");
        Intent started = nextStarted(null);
        assertEquals(web.getDataString(), started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // A notification without extra data starts nothing.
        tap(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        startSplash(new Intent().putExtra("app_id", "com.example.paintmix"));
        open(MainActivity.class, nextStarted(MainActivity.class));
        assertEquals("market://details?id=com.example.paintmix", nextStarted(null).getDataString());
    }
}
