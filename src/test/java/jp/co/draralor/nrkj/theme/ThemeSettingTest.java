package jp.co.draralor.nrkj.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.widget.SwitchCompat;

import jp.co.draralor.nrkj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppSettings;

/** The theme screen's settings item opens the theme settings, whose switch turns the theme use off in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class ThemeSettingTest {
    /** The settings this test changed stay with it, not with the next test's application. */
    @After
    public void closeThisApplicationsSettings() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    @Test
    public void themeUseSwitchIsKeptInTheSettings() {
        // AppSettings keeps the settings file an earlier test's application opened.
        AppSettings.routePrefs = null;
        ThemeApiBaseTabActivity themes = Robolectric.buildActivity(ThemeApiBaseTabActivity.class).setup().get();
        // The screen has no action bar: the menu key opens its options menu, whose theme settings item the user taps.
        themes.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        themes.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(shadowOf(themes).getOptionsMenu().findItem(R.id.setting_theme).isVisible());
        shadowOf(themes).getOptionsMenu().performIdentifierAction(R.id.setting_theme, 0);
        Intent open = shadowOf(themes).getNextStartedActivity();
        assertEquals(ThemeSettingActivity.class.getName(), open.getComponent().getClassName());

        ThemeSettingActivity settings = Robolectric.buildActivity(ThemeSettingActivity.class, open).setup().get();
        SwitchCompat useTheme = settings.findViewById(R.id.switch_theme);
        assertTrue(useTheme.isChecked());
        useTheme.performClick();
        assertFalse(AppSettings.getBoolean2("PF_EVENT_THEME", true));
    }
}
