package jp.co.draralor.nrkj.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.commutationsearch.CommutationGetActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.config.BusListActivity;
import jp.co.draralor.nrkj.config.RouteSearchSettingActivity;
import jp.co.draralor.nrkj.history.RouteHistoryActivity;
import jp.co.draralor.nrkj.myData.MyPointActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.personal.PersonalSettingActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.SettingsDialogHelper;
import unnamed.SettingsFragment;
import unnamed.SettingsFragment2;
import unnamed.ThemeColors;
import unnamed.TransitSettingsFragment;

/**
 * The settings hub, opened from the "More" hub, opens the route settings; turning the environment
 * switch off is kept in the settings and turns the operation log off ("3") for the code that reads it;
 * the linked IC-pass switches are written to the same settings. A category's title row closes and opens it.
 * Each settings screen holds the rows its code acts on: a tap opens or changes what its handler does.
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
        UnitedSettingRouteActivity screen = openRouteSettings(settings);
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

    /** Choosing an automatic upload other than "2" turns the shown upload behaviour switch back on. */
    @Test
    public void anAutomaticUploadTurnsTheUploadBehaviourSwitchBackOn() {
        UnitedSettingRouteActivity screen = openRouteSettings(Robolectric.buildActivity(UnitedSettingActivity.class).setup().get());
        TransitSettingsFragment fragment = (TransitSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container5);
        SwitchPreference upload = fragment.findPreference(screen.getString(R.string.prpass_ic_upload_behavior_key));
        upload.setChecked(true);
        upload.performClick();
        choose(fragment, R.string.prpass_ic_auto_upload_key, "1");
        assertTrue(upload.isChecked());
    }

    /** In the free-pass mode the personal row opens its screen; back here, it shows the switch set there. */
    @Test
    public void inTheFreePassModeThePersonalRowShowsTheSwitchSetInItsScreen() {
        ActivityController<UnitedSettingRouteActivity> route = Robolectric.buildActivity(UnitedSettingRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnitedSettingRouteActivity.class).putExtra("MODE", "MODE_FREEPASS")).setup();
        TransitSettingsFragment fragment = (TransitSettingsFragment) route.get().getSupportFragmentManager()
                .findFragmentById(R.id.container5);
        assertEquals(PersonalSettingActivity.class.getName(), tap(fragment, R.string.hyperdia_menu_personal_key));
        route.pause().stop();
        ((Switch) Robolectric.buildActivity(PersonalSettingActivity.class).setup().get().findViewById(R.id.sw_geoalert)).setChecked(true);
        route.restart().resume();
        assertTrue(fragment.findPreference(fragment.getString(R.string.hyperdia_menu_personal_key)).getSummary().toString().endsWith("有効"));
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

    @Test
    public void theMainEditionsDisplaySettingsOfferTheTryViewSwitch() {
        UnitedSettingActivity hub = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
        hub.findViewById(R.id.setting_tab_personal).performClick();
        UnitedSettingPersonalActivity screen = Robolectric.buildActivity(UnitedSettingPersonalActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingsFragment fragment = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container4);
        assertTrue(unnamed.TransitUtils.isMemberFeatureEnabled());
        assertNotNull(fragment.findPreference(screen.getString(R.string.key_setting_tryView)));
    }

    /** The hub's route-settings row opens the route settings of the "More" hub's mode. */
    private static UnitedSettingRouteActivity openRouteSettings(UnitedSettingActivity settings) {
        settings.findViewById(R.id.setting_tab_basic).performClick();
        Intent route = shadowOf(settings).getNextStartedActivity();
        assertEquals("MODE_OTHER_MENU", route.getStringExtra("MODE"));
        return Robolectric.buildActivity(UnitedSettingRouteActivity.class, route).setup().get();
    }

    /** Taps a row and gives the class of the screen it started. */
    private static String tap(PreferenceFragmentCompat fragment, int key) {
        fragment.findPreference(fragment.getString(key)).performClick();
        return shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a list row and picks the entry of the value in its dialog. */
    private static void choose(PreferenceFragmentCompat fragment, int key, String value) {
        ListPreference list = fragment.findPreference(fragment.getString(key));
        list.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog.requireDialog()).getListView();
        items.performItemClick(null, list.findIndexOfValue(value), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "ja")
    public void personalRowsOpenTheirScreensAndTheLanguageRestartsTheAppInIt() throws Exception {
        LanguageUtils.languageIndex = -1;
        StartApplication.purchases = List.of(new Purchase("{\"purchaseState\":1}", ""));
        try {
            UnitedSettingActivity hub = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
            hub.findViewById(R.id.setting_tab_personal).performClick();
            UnitedSettingPersonalActivity screen = Robolectric.buildActivity(UnitedSettingPersonalActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            SettingsFragment fragment = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container4);
            assertEquals(CommutationGetActivity.class.getName(), tap(fragment, R.string.key_setting_commutation));
            assertEquals(MyPointActivity.class.getName(), tap(fragment, R.string.key_setting_mypoint));
            assertEquals(RouteHistoryActivity.class.getName(), tap(fragment, R.string.key_setting_route_history));
            assertEquals(ThemeSettingActivity.class.getName(), tap(fragment, R.string.key_setting_theme));
            fragment.findPreference(screen.getString(R.string.key_setting_font_size)).performClick();
            AlertDialog fontSizes = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getResources().getStringArray(R.array.fontsize_choice).length,
                    fontSizes.getListView().getAdapter().getCount());
            fontSizes.dismiss();

            choose(fragment, R.string.key_setting_language, "en");
            assertEquals(RestartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("en", LanguageUtils.getLanguageCode());
        } finally {
            StartApplication.purchases = null;
            LanguageUtils.languageIndex = -1;
            ThemeColors.update(0);
        }
    }

    @Test
    public void routeSettingsHideByModeOpenTheBusListAndAskBeforeTheReset() {
        UnitedSettingRouteActivity screen = openRouteSettings(Robolectric.buildActivity(UnitedSettingActivity.class).setup().get());
        TransitSettingsFragment fragment = (TransitSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container5);
        PreferenceCategory reserve = fragment.findPreference(screen.getString(R.string.prreserve_category_key));
        assertNotNull(reserve.findPreference(screen.getString(R.string.pr2dpass_setting_auto_key)));
        // the free pass area is a row of the free-pass mode only
        assertNull(fragment.findPreference(screen.getString(R.string.hyperdia_menu_free_pass_area_key)));
        assertEquals(BusListActivity.class.getName(), tap(fragment, R.string.prget_busstop_key));
        fragment.findPreference(screen.getString(R.string.easy_start)).performClick();
        assertEquals(screen.getString(R.string.quickstart_mainmenu_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void debugSettingsOpenWithTheAdIdRowAndRestart() {
        OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
        hub.openMenuAction(61);
        DebugSettingActivity screen = Robolectric.buildActivity(DebugSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingsFragment2 fragment = (SettingsFragment2) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // the advertising id's row, whose summary the id's lookup sets (without Play services here, none)
        assertNotNull(fragment.findPreference(screen.getString(R.string.text_130bc4)));
        assertEquals(RestartActivity.class.getName(), tap(fragment, R.string.pref_debug_restart));
    }

    @Test
    public void routeSearchSettingsShowTheirRowsInTheirCategory() {
        RouteSearchSettingActivity screen = Robolectric.buildActivity(RouteSearchSettingActivity.class).setup().get();
        SettingsDialogHelper fragment = (SettingsDialogHelper) screen.getSupportFragmentManager().findFragmentById(R.id.id_090c22);
        assertSame(fragment.findPreference(screen.getString(R.string.text_130cfc)), fragment.commutePref.getParent());
        assertEquals(screen.getString(R.string.text_130f92) + screen.getResources().getStringArray(R.array.list_030038)[0],
                fragment.findPreference(screen.getString(R.string.text_130c15)).getSummary());
    }
}
