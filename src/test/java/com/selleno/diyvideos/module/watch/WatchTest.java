/*
 * Exercises the watch screen opened from the trending list: its title, channel and views, and the
 * player showing the loaded id. It also covers suggestions that replace the playing video, the
 * fallback to the start list when the video API fails, and player start errors. The favorite and
 * later lists are checked as JSON kept in PrefsStore under key_favorite and key_library. Each test
 * starts from MainActivity and follows the intents it starts.
 */
package com.selleno.diyvideos.module.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.common.utils.PrefsStore;
import com.selleno.diyvideos.main.MainActivity;
import com.selleno.diyvideos.module.trending.StoredVideosFragment;
import com.selleno.diyvideos.network.ApiConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WatchTest extends AppTestBase {

    /** The watch screen as a tap on that trending row opens it. */
    private static WatchingActivity watch(int row) {
        MainActivity main = launchMain();
        row(list(main, R.id.trending_recyclerView), row).performClick();
        // open turns the started intent into a running activity, so the returned screen is the one
        // the tap asked for.
        return open(WatchingActivity.class, nextStarted(WatchingActivity.class));
    }

    /**
     * Reads the JSON list stored under key and returns its video ids in stored order.
     */
    private static List<String> stored(WatchingActivity activity, String key) {
        return ids(PrefsStore.getString(activity, key));
    }

    @Test
    public void watchPlaysTheVideoAndATappedSuggestionPlaysNext() {
        WatchingActivity watch = watch(0);
        assertEquals("Raised bed from pallets", text(watch.getWindow().getDecorView(), R.id.titleWatch_textview));
        assertEquals("Garden Builds", text(watch.getWindow().getDecorView(), R.id.channelNameWatch_textview));
        assertEquals("71K views", text(watch.getWindow().getDecorView(), R.id.viewsTimeWatch_textview));
        View player = watch.findViewById(R.id.player_watch);
        // The player is handed over later on the main thread and only then writes the loaded id
        // into its view, so the test waits.
        waitUntil(() -> text(player.getRootView(), R.id.player_watch).equals("Playing video gd001"));

        RecyclerView suggestions = list(watch, R.id.suggest_recyclerView);
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 10);
        assertEquals("Compost bin in an afternoon", text(row(suggestions, 0), R.id.titleItemSuggest_textview));
        row(suggestions, 0).performClick();
        // The player is ready by now, so a tapped suggestion plays at once, while the suggestion
        // list reloads for the new video afterwards.
        assertEquals("Playing video gd004", text(player.getRootView(), R.id.player_watch));
        assertEquals("Compost bin in an afternoon", text(watch.getWindow().getDecorView(), R.id.titleWatch_textview));
        waitUntil(() -> text(row(suggestions, 0), R.id.titleItemSuggest_textview)
                .equals("Fix a dripping tap in ten minutes"));
    }

    @Test
    public void suggestionsFallBackToTheStartListAndPlayerFailuresAreShown() {
        // The start intent is made before the video API is pointed at a missing path, so only the
        // watch screen's requests fail.
        Intent intent = mainIntent();
        ApiConfig.videoApiUrl = server + "missing/";
        MainActivity main = open(MainActivity.class, intent);
        row(list(main, R.id.trending_recyclerView), 0).performClick();
        WatchingActivity watch = open(WatchingActivity.class, nextStarted(WatchingActivity.class));
        RecyclerView suggestions = list(watch, R.id.suggest_recyclerView);
        // The failed suggestion request leaves the 13-video start list in its place.
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 13);
        assertEquals("Build a simple workbench", text(row(suggestions, 1), R.id.titleItemSuggest_textview));
        watch.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        // A result that is not user-recoverable gives a toast naming it, while SERVICE_MISSING,
        // counted as recoverable, shows its error dialog.
        assertEquals("Could not start the player (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast());
        watch.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedVideosAreListedInTheirTabsAndADeleteLasts() {
        WatchingActivity watch = watch(0);
        watch.findViewById(R.id.favorite_button).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        watch.findViewById(R.id.later_button).performClick();
        assertEquals(List.of("gd001"), stored(watch, "key_favorite"));
        // Each button stores the video under its own key.
        assertEquals(List.of("gd001"), stored(watch, "key_library"));

        MainActivity main = open(MainActivity.class, watch.getIntent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 3 was selected before tab 2, so choosing tab 2 is a change of selection; its
        // fragment reuses the trending list id.
        RecyclerView favorites = fragmentView(main, StoredVideosFragment.class).findViewById(R.id.trending_recyclerView);
        assertEquals("Raised bed from pallets", text(row(favorites, 0), R.id.titleItemTrending_textview));
        row(favorites, 0).performClick();
        assertEquals("gd001", ((VideoModel) nextStarted(WatchingActivity.class)
                .getSerializableExtra("videoInfo")).getId());
        row(favorites, 0).findViewById(R.id.delete_button).performClick();
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertEquals(List.of(), stored(watch, "key_favorite"));
        // Deleting from favorites leaves key_library untouched.
        assertEquals(List.of("gd001"), stored(watch, "key_library"));
    }

    @Test
    public void savingPutsTheVideoFirstOnceAndTrimsTheList() {
        WatchingActivity watch = watch(0);
        List<VideoModel> old = new ArrayList<>();
        for (int i = 0; i < 105; i++) {
            VideoModel video = new VideoModel();
            video.setId(i == 50 ? "gd001" : "old" + i);
            old.add(video);
        }
        PrefsStore.putString(watch, "key_favorite", new Gson().toJson(old));
        watch.findViewById(R.id.favorite_button).performClick();
        List<String> ids = stored(watch, "key_favorite");
        // Trace: gd001 is taken out of index 50 and put first, giving 105 entries, and the list is
        // cut to 101, so index 99 holds old99 while old101 and later fall off.
        assertEquals(101, ids.size());
        assertEquals("gd001", ids.get(0));
        assertEquals(ids.indexOf("gd001"), ids.lastIndexOf("gd001"));
        assertEquals("old99", ids.get(99));
        assertFalse(ids.contains("old101"));
    }
}
