package jp.co.draralor.nrkj.traininformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.R;

/** The push settings screen as the commuter result's dialog opens it (a plain intent). */
@RunWith(RobolectricTestRunner.class)
public class TrainInformationSettingTest {
    @Test
    public void opensWithItsRailRowsReady() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainInformationSettingActivity.class);
        TrainInformationSettingActivity screen = Robolectric.buildActivity(TrainInformationSettingActivity.class, open).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.setting_rail_status_title), screen.getTitle().toString());
        assertTrue(screen.railIcons[14].hasOnClickListeners());
    }
}
