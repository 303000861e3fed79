package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.setting.UnitedSettingActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingPersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.SettingsFragment;

import unnamed.StationsContract;

/**
 * The station history editor, opened from the history list's long click, lists the searched stations and points;
 * the newer editor, opened from the settings' edit-history row, checks a tapped station and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditHistoryTest {
    @Test
    public void stationHistoryIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"A", "x-Home@POS"}) {
            ContentValues station = new ContentValues();
            station.put("name", name);
            app.getContentResolver().insert(StationsContract.CONTENT_URI, station);
        }
        org.robolectric.android.controller.ActivityController<EditHistoryManage> opened =
                Robolectric.buildActivity(EditHistoryManage.class).setup();
        ListView history = opened.get().findViewById(R.id.id_090082);
        assertEquals(2, history.getAdapter().getCount());
        opened.pause().stop().destroy();
    }

    @Test
    public void settingsEditorChecksAndDeletesTheTappedStation() {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"仙台", "国見"}) {
            ContentValues station = new ContentValues();
            station.put("name", name);
            app.getContentResolver().insert(StationsContract.CONTENT_URI, station);
        }
        UnitedSettingActivity hub = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
        hub.findViewById(R.id.setting_tab_personal).performClick();
        UnitedSettingPersonalActivity personal = Robolectric.buildActivity(UnitedSettingPersonalActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingsFragment settings = (SettingsFragment) personal.getSupportFragmentManager().findFragmentById(R.id.container4);
        settings.findPreference(personal.getString(R.string.key_setting_edit_history)).performClick();
        EditHistoryActivity editor = Robolectric.buildActivity(EditHistoryActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = editor.findViewById(R.id.id_090082);
        assertEquals(2, history.getCount());
        String tapped = ((Cursor) history.getItemAtPosition(0)).getString(1);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertTrue(((CheckBox) history.getAdapter().getView(0, null, history).findViewById(R.id.id_090c65)).isChecked());

        editor.findViewById(R.id.id_090336).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getAdapter().getCount());
        assertTrue(!tapped.equals(((Cursor) history.getItemAtPosition(0)).getString(1)));
    }
}
