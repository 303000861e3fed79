package jp.co.draralor.nrkj.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;

/** The custom settings screen: its theme row, and its two switches that ask before they change. */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingTest {
    @After
    public void closeThisApplicationsSettings() {
        PreferenceUtil.remove(RuntimeEnvironment.getApplication(), "PASS_CHANGE");
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AppSettings.cachedFontSize = -1;
    }

    @Test
    public void switchesAskFirstAndThemeRowOpensTheThemes() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertEquals("Event only", ((TextView) custom.findViewById(R.id.custom_theme)).getText().toString());
        custom.findViewById(R.id.custom_theme_layout).performClick();
        Intent themes = shadowOf(custom).getNextStartedActivity();
        assertEquals(ThemeApiActivity.class.getName(), themes.getComponent().getClassName());
        assertTrue(themes.getBooleanExtra("FROM_CUSTOM", false));

        // "No" puts the try switch back and keeps the setting.
        SwitchCompat trySwitch = custom.findViewById(R.id.custom_try_switch);
        trySwitch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trySwitch.isChecked());
        assertTrue(AppSettings.getBoolean2("TRY_VIEW", true));

        // "Yes" keeps the pass switch's new value and restarts the app.
        ((SwitchCompat) custom.findViewById(R.id.custom_change_switch)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtil.getBoolean(custom, "PASS_CHANGE", false));
        assertEquals(RestartActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
        assertTrue(custom.isFinishing());
    }

    @Test
    public void aChosenFontSizeIsKeptAndTheAppRestarts() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AppSettings.cachedFontSize = -1;
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        custom.findViewById(R.id.custom_font_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(3, AppSettings.getFontSize());
        assertEquals(RestartActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }
}
