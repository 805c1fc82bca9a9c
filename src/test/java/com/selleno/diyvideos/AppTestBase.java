package com.selleno.diyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.VideoModel;
import com.selleno.diyvideos.main.LoadActivity;
import com.selleno.diyvideos.main.MainActivity;
import com.selleno.diyvideos.manager.MyApplication;
import com.selleno.diyvideos.network.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.VideoServer;

/**
 * Runs the app from its own start against the replacement server of stubs/, on a screen tall
 * enough for every row of a list to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public abstract class AppTestBase {
    protected static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VideoServer.start();
    }

    private String videoApiUrl;
    private String remoteConfigUrl;
    private String fallbackVideosUrl;
    private String channelIdsUrl;

    @Before
    public void resetFlags() {
        AppFlags.showAds = false;
        AppFlags.promoteApps = true;
        videoApiUrl = ApiConfig.videoApiUrl;
        remoteConfigUrl = ApiConfig.remoteConfigUrl;
        fallbackVideosUrl = ApiConfig.fallbackVideosUrl;
        channelIdsUrl = ApiConfig.channelIdsUrl;
    }

    /**
     * Lets the calls the app still has open answer within this test, then gives back the addresses
     * a test pointed at missing files. A reply left over would run while Robolectric sets up the
     * next test, before that test's app exists.
     */
    @After
    public void restoreAddresses() throws ReflectiveOperationException {
        Field retrofit = MyApplication.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        ApiConfig.videoApiUrl = videoApiUrl;
        ApiConfig.remoteConfigUrl = remoteConfigUrl;
        ApiConfig.fallbackVideosUrl = fallbackVideosUrl;
        ApiConfig.channelIdsUrl = channelIdsUrl;
    }

    /** Runs the main looper, as the phone would, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next activity the app starts, and checks which it is. */
    protected static Intent nextStarted(Class<?> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        if (expected != null) {
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** The splash, started as the launcher starts it (or with the given intent). */
    protected static LoadActivity startSplash(Intent intent) {
        return Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
    }

    /** The intent the splash hands the main screen. */
    protected static Intent mainIntent() {
        startSplash(null);
        return nextStarted(MainActivity.class);
    }

    protected static MainActivity launchMain() {
        return open(MainActivity.class, mainIntent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        assertNotNull(list);
        return list;
    }

    /** Lays the list out and returns its row at that position. */
    protected static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The view of the main screen's shown fragment of that type. */
    protected static View fragmentView(MainActivity main, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isMenuVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The ids of a JSON list of videos. */
    protected static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        for (VideoModel video : new Gson().<List<VideoModel>>fromJson(json, new TypeToken<List<VideoModel>>() {
        }.getType())) {
            ids.add(video.getId());
        }
        return ids;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether a shown view anywhere under root has this text. */
    protected static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
