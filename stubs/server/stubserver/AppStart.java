// The start: runs the app as its host does, in Robolectric, against the replacement server, and
// prints what the main screen shows. Run it with the README's start command.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.main.LoadActivity;
import com.selleno.diyvideos.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server at " + VideoServer.start());
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("The splash did not open the main screen: " + next);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        out.append("\nTrending:");
        RecyclerView list = main.findViewById(R.id.trending_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(String.format("\n%2d. %s | %s | %s", i + 1,
                    ((TextView) row.findViewById(R.id.titleItemTrending_textview)).getText(),
                    ((TextView) row.findViewById(R.id.channelNameItemTrending_textview)).getText(),
                    ((TextView) row.findViewById(R.id.viewsTimeItemTrending_textview)).getText()));
        }
        System.out.println(out);
    }
}
