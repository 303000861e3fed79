package jp.co.draralor.nrkj.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/**
 * The personal-data setting: it shows the measured walking speed, its switch keeps whether
 * personal data is used, and its rows open the personal-data form at the step they name.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingTest {
    @Test
    public void theSwitchIsKeptAndTheRowsOpenTheForm() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AppSettings.saveInt(1200, "AVG_SPEED");
        PersonalSettingActivity screen = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertEquals("歩行速度およそ時速1.2km", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());

        ((Switch) screen.findViewById(R.id.sw_geoalert)).setChecked(true);
        assertTrue(AppSettings.getBoolean2("PERSONAL_ON", false));

        screen.findViewById(R.id.textView2).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalInputActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("SAVE", false));
        screen.findViewById(R.id.mode_spinner).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("LOCATION", false));
    }
}
