/*
 * Drives the main screen against the stub server. It covers the trending list and what a tap hands
 * to the watch screen, thumbnail choice, the channels tab and its fallback, and paging of a
 * channel's videos with its failure cases. It also covers back handling, the menu, and the rate
 * dialog across starts. Most tests start from the splash through launchMain, so they see the data
 * the app really loads; some build the main intent by hand to control exactly which videos it
 * gets. Failures are made by pointing ApiConfig.videoApiUrl at a path the server lacks.
 */
package com.selleno.diyvideos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.FormatUtils;
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.module.channel.ChannelFragment;
import com.selleno.diyvideos.module.channel.VideosChannelFragment;
import com.selleno.diyvideos.module.trending.StoredVideosFragment;
import com.selleno.diyvideos.module.watch.WatchingActivity;
import com.selleno.diyvideos.network.ApiConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.VideoServer;

public class MainScreenTest extends AppTestBase {
    /**
     * The paging tests expect this channel's first page to hold 10 videos and the whole channel
     * 12.
     */
    private static final String WOODSHOP = "UCw00dshopWeekends000001";

    @Test
    public void trendingRowsShowTheListAndATapOpensThatVideo() {
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // getTabAt counts from zero, so this is the fourth tab.
        assertEquals("Watch later", tabs.getTabAt(3).getText());
        RecyclerView list = list(main, R.id.trending_recyclerView);
        View row = row(list, 0);
        assertEquals("Raised bed from pallets", text(row, R.id.titleItemTrending_textview));
        assertEquals("Garden Builds", text(row, R.id.channelNameItemTrending_textview));
        // The expected age goes through formatTimeAgo itself, so the test does not depend on
        // today's date.
        assertEquals("71K views - " + FormatUtils.formatTimeAgo(main, "2024-04-14"),
                text(row, R.id.viewsTimeItemTrending_textview));
        // Either of the two promoted apps may fill the row's app slot, so both are accepted.
        assertTrue(List.of("Toolbox Pro", "Paint Mixer").contains(text(row, R.id.app_name_textView)));
        assertEquals("Unclog a sink without chemicals", text(row(list, 4), R.id.titleItemTrending_textview));
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.admob_native_item_trending).getVisibility());

        row(list, 2).performClick();
        Intent watch = nextStarted(WatchingActivity.class);
        assertEquals("hr001", ((VideoModel) watch.getSerializableExtra("videoInfo")).getId());
        // The watch screen receives the whole list the main screen was given, unchanged.
        assertEquals(main.getIntent().getStringExtra("videos"), watch.getStringExtra("videos"));
    }

    /** Videos whose thumbnails are named after the video, and asked for nowhere else. */
    private static String videos(String... sizes) {
        // Example: videos("medium,high") gives one video with id mediumhigh and thumbnails at
        // server + "thumb/mediumhigh/medium.png" and ".../high.png", so every request path names
        // both the video and the size asked for.
        List<String> videos = new ArrayList<>();
        for (String video : sizes) {
            String id = video.replace(",", "");
            List<String> thumbnails = new ArrayList<>();
            for (String size : video.split(",")) {
                thumbnails.add(String.format("\"%s\":{\"url\":\"%sthumb/%s/%s.png\"}", size, server, id, size));
            }
            videos.add(String.format("{\"id\":\"%s\",\"snippet\":{\"thumbnails\":{%s}}}", id,
                    String.join(",", thumbnails)));
        }
        return "[" + String.join(",", videos) + "]";
    }

    @Test
    public void rowsShowTheLargestThumbnailAVideoHas() {
        // Each video lacks some sizes, so every row must pick the largest it has: standard, high
        // and maxres here.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("videos",
                videos("medium,standard", "medium,high", "medium,standard,maxres")));
        RecyclerView list = list(main, R.id.trending_recyclerView);
        // Laying out up to row 2 binds all three rows, which starts their thumbnail loads.
        row(list, 2);
        waitUntil(() -> VideoServer.requests.containsAll(List.of("/thumb/mediumstandard/standard.png",
                "/thumb/mediumhigh/high.png", "/thumb/mediumstandardmaxres/maxres.png")));
        // medium is never requested, so only the chosen size is loaded.
        assertFalse(VideoServer.requests.contains("/thumb/mediumstandard/medium.png"));
        assertFalse(VideoServer.requests.contains("/thumb/mediumhigh/medium.png"));

        // Writes favourites straight into preferences under key_favorite before tab 2 opens, so
        // StoredVideosFragment reads them from there. With high and standard both present,
        // standard is expected, so standard ranks above high.
        PrefsStore.putString(main, "key_favorite", videos("high,standard"));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        row(fragmentView(main, StoredVideosFragment.class).findViewById(R.id.trending_recyclerView), 0);
        waitUntil(() -> VideoServer.requests.contains("/thumb/highstandard/standard.png"));
        assertFalse(VideoServer.requests.contains("/thumb/highstandard/high.png"));
    }

    @Test
    public void channelsTabListsTheChannelsAndATapOpensTheirVideos() {
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Rows follow the order of the stub channel list; rows 0 and 2 are checked and row 1 is
        // opened.
        RecyclerView grid = fragmentView(main, ChannelFragment.class).findViewById(R.id.channel_recyclerView);
        assertEquals("Home Repair Basics", text(row(grid, 0), R.id.item_channel_name));
        assertEquals("Garden Builds", text(row(grid, 2), R.id.item_channel_name));
        row(grid, 1).performClick();
        // Idles so the fragment transaction started by the tap has run before
        // VideosChannelFragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = fragmentView(main, VideosChannelFragment.class).findViewById(R.id.videos_channel_recyclerView);
        assertEquals("A bench for the garden", text(row(videos, 0), R.id.titleItemVideosChannel_textview));
    }

    @Test
    public void emptyChannelDetailsFallBackToTheFallbackChannels() {
        // The intent is built while the address still works, so only the main screen's own channel
        // lookup meets the missing path.
        Intent intent = mainIntent();
        // Every video API call now hits a missing path, so the channel details come back empty and
        // the app is expected to load the fallback channels file instead.
        ApiConfig.videoApiUrl = server + "missing/";
        MainActivity main = open(MainActivity.class, intent);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView grid = fragmentView(main, ChannelFragment.class).findViewById(R.id.channel_recyclerView);
        assertEquals("Woodshop Weekends", text(row(grid, 1), R.id.item_channel_name));
        assertTrue(VideoServer.requests.contains("/data/fallback_channels.json"));
    }

    @Test
    public void channelVideosPageNewestFirstAndATapOpensTheVideo() {
        MainActivity main = launchMain();
        main.openChannel(WOODSHOP);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = fragmentView(main, VideosChannelFragment.class).findViewById(R.id.videos_channel_recyclerView);
        // Row 11 can exist while a trailing loading row is still in the list; waiting for exactly
        // 12 lets such a row go before the titles are read.
        row(videos, 11);
        waitUntil(() -> videos.getAdapter().getItemCount() == 12);
        // Newest first: the workbench video comes last, and row 1 is ws011.
        assertEquals("Build a simple workbench", text(row(videos, 11), R.id.titleItemVideosChannel_textview));
        assertEquals("Picture frames from scrap", text(row(videos, 1), R.id.titleItemVideosChannel_textview));
        row(videos, 1).performClick();
        Intent watch = nextStarted(WatchingActivity.class);
        assertEquals("ws011", ((VideoModel) watch.getSerializableExtra("videoInfo")).getId());
    }

    @Test
    public void channelVideosFallBackToTheStartListWhenTheSearchGivesNothing() {
        MainActivity main = launchMain();
        // Set after launch so the splash loaded normally; only the channel search fails, and the
        // test expects the channel's five videos from the start list.
        ApiConfig.videoApiUrl = server + "missing/";
        main.openChannel("UCGt1Vawo9KUkbbEjCKgB1Pj");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = fragmentView(main, VideosChannelFragment.class).findViewById(R.id.videos_channel_recyclerView);
        assertEquals("Re-caulk a bathtub", text(row(videos, 4), R.id.titleItemVideosChannel_textview));
        assertEquals(5, videos.getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageThatFailsOrGivesNothingOnlyDropsTheLoadingRow() {
        MainActivity main = launchMain();
        String api = ApiConfig.videoApiUrl;
        // Two ways a later page can go wrong: a path under thumb/ that does not answer with JSON,
        // and a path the server lacks.
        for (String later : new String[]{server + "thumb/not/json/", server + "missing/"}) {
            // Restored each round so the first page loads from the working address.
            ApiConfig.videoApiUrl = api;
            main.openChannel(WOODSHOP);
            // Sends the first page's request without running its answer, which shows every row
            // and so asks for the next page at once.
            main.getSupportFragmentManager().executePendingTransactions();
            // Switched only once the first page's request is out, so that page succeeds and the
            // next-page request meets the failing address.
            ApiConfig.videoApiUrl = later;
            RecyclerView videos = fragmentView(main, VideosChannelFragment.class).findViewById(R.id.videos_channel_recyclerView);
            row(videos, 9);
            // 10 is the first page alone: the failed page added nothing and its loading row is
            // gone.
            waitUntil(() -> videos.getAdapter().getItemCount() == 10);
            // Closes the channel so the next round opens it fresh.
            main.onBackPressed();
        }
    }

    @Test
    public void backClosesAChannelThenAsksTwiceBeforeLeaving() {
        MainActivity main = launchMain();
        main.openChannel(WOODSHOP);
        shadowOf(Looper.getMainLooper()).idle();
        // The home arrow closes the channel as back would, emptying the back stack and restoring
        // the title.
        shadowOf(main).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("DIY Videos", main.getSupportActionBar().getTitle());
        assertFalse(main.isFinishing());

        // On the main screen with no channel open, the first back only shows the hint.
        main.onBackPressed();
        assertTrue(shows(main.getWindow().getDecorView(), "Press back again to exit"));
        assertFalse(main.isFinishing());
        // After 4 seconds the first press has lapsed, so the next back counts as a new first
        // press; only the press right after it leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensTheStoreAndSharesTheApp() {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Intents aimed at other apps are taken without a class check.
        Intent share = nextStarted(null);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch DIY videos with this app: https://play.google.com/store/apps/details?id=com.selleno.diyvideos",
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).clickMenuItem(R.id.action_rate_app);
        assertEquals("market://details?id=com.selleno.diyvideos", nextStarted(null).getDataString());
        shadowOf(main).clickMenuItem(R.id.action_more_app);
        assertEquals("http://play.google.com/store/search?q=pub:Example+Studio", nextStarted(null).getDataString());
    }

    @Test
    public void rateDialogComesFromTheSecondStartUntilRatedOrRefused() {
        // No dialog on the first start; every later start shows one until the user rates or picks
        // never.
        MainActivity first = launchMain();
        assertNull(ShadowDialog.getLatestDialog());
        Dialog dialog = showDialog(first.getIntent());
        // Later only closes the dialog, so the next start shows it again.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        showDialog(first.getIntent()).findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.selleno.diyvideos", nextStarted(null).getDataString());
        // Cleared so that a dialog from an earlier start is not mistaken for a new one.
        ShadowDialog.reset();
        open(MainActivity.class, first.getIntent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void neverStopsTheRateDialog() {
        MainActivity first = launchMain();
        showDialog(first.getIntent()).findViewById(R.id.never_action).performClick();
        ShadowDialog.reset();
        open(MainActivity.class, first.getIntent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the main screen once more with the same intent and expects the rate dialog as the
     * latest one showing. After reset, a start that shows no dialog leaves getLatestDialog null,
     * so the isShowing check throws and fails the test.
     */
    private static Dialog showDialog(Intent intent) {
        ShadowDialog.reset();
        open(MainActivity.class, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
