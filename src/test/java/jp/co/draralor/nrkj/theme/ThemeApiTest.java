package jp.co.draralor.nrkj.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.theme.server.ThemeServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.RecommendParser;

/**
 * The theme popup, opened from the "More" hub: it loads the themes and categories from the theme
 * API, shows the themes whose window holds the server's time and the categories meant to be
 * shown; a paid theme opens locked for a user who has not paid, and applying it leads to the membership
 * guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeApiTest {
    private static ListView list(ThemeApiActivity screen, int container) {
        Fragment page = screen.getSupportFragmentManager().findFragmentById(container);
        return page == null ? null : (ListView) page.getView();
    }

    @Test
    public void themesInTheirWindowAreShownAndAPaidOneIsLocked() throws Exception {
        ThemeServer server = new ThemeServer("20261216120000")
                .addCategory("10", "Anime", true)
                .addCategory("20", "Season", false)
                .addTheme(1, "Sakura", "2026-03-01 00:00", "2026-12-31 23:59", false, "10")
                .addTheme(2, "Gold", "2026-01-01 00:00", "", true, "10")
                .addTheme(3, "Summer", "2026-06-01 00:00", "2026-08-31 23:59", false, "20");
        LoopbackRoutes.route("touch.transit.example", server.port());
        LoopbackRoutes.route("www.railguide.example", server.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.openMenuAction(26);
            Intent open = shadowOf(hub).getNextStartedActivity();
            ThemeApiActivity screen = Robolectric.buildActivity(ThemeApiActivity.class, open).setup().get();
            for (int i = 0; i < 100 && list(screen, R.id.fragment_theme_list) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            ListView themes = list(screen, R.id.fragment_theme_detail);
            assertEquals(2, themes.getAdapter().getCount());
            assertEquals("Sakura", themes.getAdapter().getItem(0));
            assertEquals("Gold", themes.getAdapter().getItem(1));
            ListView categories = list(screen, R.id.fragment_theme_list);
            assertEquals(1, categories.getAdapter().getCount());
            assertEquals("Anime", categories.getAdapter().getItem(0));

            themes.performItemClick(null, 1, 1);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(View.VISIBLE, shown.findViewById(R.id.lock_icon).getVisibility());
            shown.findViewById(R.id.apply_button).performClick();
            Intent guide = shadowOf(screen).getNextStartedActivity();
            assertEquals(LpActivity.class.getName(), guide.getComponent().getClassName());
            assertEquals(47, guide.getIntExtra("LpMode", 0));
        } finally {
            server.stop();
            RecommendParser.itemList = null;
            RecommendParser.recommendList = null;
        }
    }
}
