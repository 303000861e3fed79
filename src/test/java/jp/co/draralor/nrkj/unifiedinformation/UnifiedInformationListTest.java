package jp.co.draralor.nrkj.unifiedinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveDetailActivity;
import jp.co.draralor.nrkj.live.server.LiveReportServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.LiveFilterFragment;
import unnamed.TrafficSituation;

/** The live/traffic list: as the route result's "live" button opens it, filtered to one line; its live page. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedInformationListTest {
    @Test
    public void routeFilterOpensTheLiveTab() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UnifiedInformationListActivity.class)
                .putExtra("DraralorLiveResultFilter", "山手線")
                .putExtra("DraralorLiveResultFilterFromName", "渋谷").putExtra("DraralorLiveResultFilterToName", "新宿");
        UnifiedInformationListActivity screen = Robolectric.buildActivity(UnifiedInformationListActivity.class, open).setup().get();
        assertTrue(UnifiedInformationListActivity.liveRadioButton.isChecked());
        assertEquals(1, AppSettings.getInt(0, "PrefNowMode"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_layout).getVisibility());
    }

    /** The live page comes with the live posts of the last 12 hours; a tapped post shows its crowding. */
    @Test
    public void livePageShowsTheLivePosts() throws Exception {
        LiveReportServer server = new LiveReportServer()
                .addReport(LocalDateTime.now().minusHours(1), "5", "九州", "鹿児島本線", "遅れ", "10分遅れ", 4, "混雑")
                .addReport(LocalDateTime.now().minusHours(20), "1", "九州", "筑肥線", "止まっている", "昨日の運転見合わせ");
        LoopbackRoutes.route("live.railinfo.example", server.port());
        try {
            UnifiedInformationListActivity screen = Robolectric.buildActivity(UnifiedInformationListActivity.class).setup().get();
            UnifiedInformationListActivity.liveRadioButton.performClick();
            for (int i = 0; i < 200 && (LiveFilterFragment.allSituations == null || LiveFilterFragment.allSituations.size() != 1
                    || !"鹿児島本線".equals(((TrafficSituation) LiveFilterFragment.allSituations.get(0)).rosenName)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals("10分遅れ", ((TrafficSituation) LiveFilterFragment.allSituations.get(0)).detail);
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (page instanceof LiveFilterFragment) {
                    ((LiveFilterFragment) page).listView.performItemClick(null, 1, 1);   // under its date row
                }
            }
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(LiveDetailActivity.class.getName(), open.getComponent().getClassName());
            LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
            assertEquals("混雑", ((TextView) detail.findViewById(R.id.congestionText)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void modeButtonsSwitchBetweenTheTrafficAndLivePages() {
        UnifiedInformationListActivity screen = Robolectric.buildActivity(UnifiedInformationListActivity.class).setup().get();
        UnifiedInformationListActivity.trafficRadioButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, AppSettings.getInt(0, "PrefNowMode"));
        assertEquals(screen.getResources().getStringArray(R.array.traininfo_area_options)[0],
                shadowOf(screen).getOptionsMenu().findItem(R.id.menu_area).getTitle().toString());
        UnifiedInformationListActivity.liveRadioButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, AppSettings.getInt(0, "PrefNowMode"));
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_live_filter).isVisible());
    }

    /** A tablet has no options menu; its traffic page still opens. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheTrafficPageOpens() {
        Robolectric.buildActivity(UnifiedInformationListActivity.class).setup();
        UnifiedInformationListActivity.trafficRadioButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, AppSettings.getInt(0, "PrefNowMode"));
    }
}
