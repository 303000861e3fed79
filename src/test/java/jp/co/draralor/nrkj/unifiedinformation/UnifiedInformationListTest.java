package jp.co.draralor.nrkj.unifiedinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.R;
import unnamed.AppSettings;

/** The live/traffic list as the route result's "live" button opens it, filtered to one line. */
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
}
