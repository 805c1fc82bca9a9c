/*
 * Checks how AppPromoter picks and counts promoted apps, each stored with a package and a showed
 * count. The first test presses Install on the promotion in the trending list's first row and
 * expects a store intent for that package, with its count alone raised above 300. The second seeds
 * stored counts, lets the splash refresh them, then calls showPromotion on bare frames, with
 * promotion on and then off.
 */
package com.selleno.diyvideos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.AppModel;
import com.selleno.diyvideos.common.utils.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PromotionTest extends AppTestBase {

    /**
     * Gives the stored apps as package=count pairs in stored order, e.g. "com.example.toolbox=7
     * com.example.paintmix=2".
     */
    private static String shownCounts() {
        StringBuilder counts = new StringBuilder();
        for (AppModel app : AppPromoter.loadApps(RuntimeEnvironment.getApplication())) {
            counts.append(app.getmPackage()).append('=').append(app.getShowed()).append(' ');
        }
        return counts.toString().trim();
    }

    @Test
    public void theLeastShownAppIsPromotedAndInstallOpensTheStoreAndPushesItBack() {
        MainActivity main = launchMain();
        View promotion = row(list(main, R.id.trending_recyclerView), 0);
        String shown = text(promotion, R.id.app_name_textView);
        // Either app may be shown first, so the shown name decides the expected package.
        String pkg = shown.equals("Toolbox Pro") ? "com.example.toolbox" : "com.example.paintmix";
        promotion.findViewById(R.id.install_button).performClick();
        Intent store = nextStarted(null);
        assertEquals("market://details?id=" + pkg, store.getDataString());
        for (AppModel app : AppPromoter.loadApps(main)) {
            // Every other app's count must stay at or below 300.
            assertEquals(app.getmPackage().equals(pkg), app.getShowed() > 300);
        }
    }

    @Test
    public void storedCountsAreKeptOwnPackageDroppedAndPromotionSwitchable() {
        List<AppModel> old = new Gson().fromJson("[{\"package\":\"com.example.toolbox\",\"showed\":7},"
                + "{\"package\":\"com.example.paintmix\",\"showed\":2},{\"package\":\"gone.app\",\"showed\":0}]",
                new com.google.gson.reflect.TypeToken<ArrayList<AppModel>>() {
                }.getType());
        AppPromoter.saveApps(RuntimeEnvironment.getApplication(), old);
        mainIntent();
        // The splash keeps the seeded counts of known packages and drops gone.app.
        assertEquals("com.example.toolbox=7 com.example.paintmix=2", shownCounts());

        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        frame.setVisibility(View.GONE);
        AppPromoter.showPromotion(frame, RuntimeEnvironment.getApplication());
        // Paint Mixer wins with the lowest count, 2, and showing it raises that to 3.
        assertEquals("Paint Mixer", text(frame, R.id.app_name_textView));
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("com.example.toolbox=7 com.example.paintmix=3", shownCounts());

        AppFlags.promoteApps = false;
        FrameLayout off = new FrameLayout(RuntimeEnvironment.getApplication());
        AppPromoter.showPromotion(off, RuntimeEnvironment.getApplication());
        // With promotion off nothing is added to the frame, yet the count still rises to 4.
        assertEquals(0, off.getChildCount());
        assertTrue(shownCounts().endsWith("paintmix=4"));
    }
}
