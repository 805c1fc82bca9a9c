/*
 * Checks that turning ads on, with no ad ready, blocks no navigation: a trending row still opens
 * the player, the channel screen opens and backs out, the watch screen fills its ad area with a
 * view reading Install, a suggestion starts playback, and back still closes the screen.
 */
package com.selleno.diyvideos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.module.channel.VideosChannelFragment;
import com.selleno.diyvideos.module.watch.WatchingActivity;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    @Test
    public void withAdsOnAndNoAdToGiveEveryTargetStillOpens() {
        AppFlags.showAds = true;
        MainActivity main = launchMain();
        row(list(main, R.id.trending_recyclerView), 1).performClick();
        // The click must start WatchingActivity with the clicked video serialized under
        // "videoInfo"; row 1 carries ws001.
        VideoModel video = (VideoModel) nextStarted(WatchingActivity.class).getSerializableExtra("videoInfo");
        assertEquals("ws001", video.getId());

        main.openChannel("UCGt1Vawo9KUkbbEjCKgB1Pj");
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main)
                instanceof VideosChannelFragment);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        row(list(main, R.id.trending_recyclerView), 2).performClick();
        nextStarted(WatchingActivity.class);

        // putExtra returns the same intent, so main's own intent now carries the video too.
        WatchingActivity watch = open(WatchingActivity.class, main.getIntent().putExtra("videoInfo", video));
        waitUntil(() -> watch.findViewById(R.id.ads_area).getVisibility() == View.VISIBLE
                && shows(watch.findViewById(R.id.ads_area), "Install"));
        RecyclerView suggestions = list(watch, R.id.suggest_recyclerView);
        row(suggestions, 0).performClick();
        waitUntil(() -> text(watch.getWindow().getDecorView(), R.id.player_watch).equals("Playing video gd004"));
        watch.onBackPressed();
        // Back does not finish at once; the finish comes only after the main looper runs.
        assertFalse(watch.isFinishing());
        waitUntil(watch::isFinishing);
    }
}
