package jp.co.draralor.nrkj.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.SettingsFragment;
import unnamed.TransitSettingsFragment;

/**
 * The settings hub, opened from the "More" hub, opens the route settings; turning the environment
 * switch off is kept in the settings and turns the operation log off ("3") for the code that reads it;
 * the linked IC-pass switches are written to the same settings. A category's title row closes and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitedSettingTest {
    /** The settings this test changed stay with it, not with the next test's application. */
    @After
    public void closeThisApplicationsSettings() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
    }

    @Test
    public void routeSettingChangedIsKeptInTheSettings() {
        // AppSettings keeps the settings files it first opened; an earlier test's application in this
        // JVM opened them, and this test's application has its own.
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        hub.openMenuAction(60);
        Intent open = shadowOf(hub).getNextStartedActivity();
        UnitedSettingActivity settings = Robolectric.buildActivity(UnitedSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.setting_tab_basic).performClick();
        Intent route = shadowOf(settings).getNextStartedActivity();
        assertEquals("MODE_OTHER_MENU", route.getStringExtra("MODE"));

        UnitedSettingRouteActivity screen = Robolectric.buildActivity(UnitedSettingRouteActivity.class, route).setup().get();
        TransitSettingsFragment fragment = (TransitSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container5);
        SwitchPreference kankyo = fragment.findPreference(screen.getString(R.string.prkankyo_key));
        kankyo.setChecked(true);
        kankyo.performClick();
        assertFalse(AppSettings.getDefaultPrefs().getBoolean(screen.getString(R.string.prkankyo_key), true));
        assertEquals("3", AppSettings.getStringPrefOrDefault(R.string.pricoperation_log_key, R.string.pricoperation_log_default));

        // Turning the IC-pass upload behaviour off sets automatic upload to "2" where it is read.
        SwitchPreference upload = fragment.findPreference(screen.getString(R.string.prpass_ic_upload_behavior_key));
        upload.setChecked(true);
        upload.performClick();
        assertEquals("2", AppSettings.getStringPrefOrDefault(R.string.prpass_ic_auto_upload_key, R.string.prpass_ic_auto_upload_key_default));
    }

    /** The app starts, the language is chosen in the settings; the restarted app (a new process) uses it. */
    @Test
    public void aLanguageChosenInTheSettingsIsUsedAfterTheRestart() {
        try {
            Robolectric.buildActivity(Main.class).setup();
            UnitedSettingActivity hub = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
            hub.findViewById(R.id.setting_tab_personal).performClick();
            UnitedSettingPersonalActivity screen = Robolectric.buildActivity(UnitedSettingPersonalActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            SettingsFragment fragment = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container4);
            fragment.findPreference(screen.getString(R.string.key_setting_language)).performClick();
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);   // ko
            ShadowLooper.idleMainLooper();
            LanguageUtils.languageIndex = -1;
            Robolectric.buildActivity(Main.class).setup();
            assertEquals("ko", LanguageUtils.languageCodes[LanguageUtils.languageIndex]);
        } finally {
            LanguageUtils.languageIndex = -1;
        }
    }

    @Test
    public void titleRowClosesAndOpensItsCategory() {
        UnitedSettingActivity hub = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
        hub.findViewById(R.id.setting_tab_personal).performClick();
        UnitedSettingPersonalActivity screen = Robolectric.buildActivity(UnitedSettingPersonalActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingsFragment fragment = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container4);
        Preference category = fragment.findPreference(screen.getString(R.string.key_setting_routeCategory));
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View title = null;
        for (int i = 0; title == null; i++) {
            title = list.getChildAt(i).findViewById(R.id.title_layout);
        }
        title.performClick();
        assertFalse(category.isVisible());
        title.performClick();
        assertTrue(category.isVisible());
    }
}
