// The start: runs the app as its host does, in Robolectric, against the replacement server, and
// prints what the main screen shows. Run it with the README's start command.
package stubserver;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selleno.diyvideos.AppTestBase;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.main.MainActivity;

import org.junit.Test;

public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Replacement server at " + server);
        MainActivity main = launchMain();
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
