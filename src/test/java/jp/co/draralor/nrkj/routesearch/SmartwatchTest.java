package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.wearable.view.WearableListView;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.PrefsHelper;

/**
 * The watch's notifications and alarms: the data items the data layer hands ForSW3Service are stored
 * (three notifications, five alarms kept), listed by ForSW3Activity, and one arriving while the list is
 * open is shown in ForSW3DetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartwatchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    static DataEvent item(String... entries) {
        DataMap map = new DataMap();
        for (int i = 0; i < entries.length; i += 2) {
            map.putString(entries[i], entries[i + 1]);
        }
        DataItem item = new DataItem() {
            public Uri getUri() { return Uri.parse("wear://watch/notification"); }
            public byte[] getData() { return map.toByteArray(); }
        };
        return new DataEvent() {
            public int getType() { return TYPE_CHANGED; }
            public DataItem getDataItem() { return item; }
        };
    }

    private void receive(DataEvent... events) {
        Intent bind = new Intent("com.google.android.gms.wearable.DATA_CHANGED", Uri.parse("wear://watch/notification")).setPackage(app.getPackageName());
        assertEquals(ForSW3Service.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        Robolectric.buildService(ForSW3Service.class, bind).create().get().onDataChanged(new DataEventBuffer(events));
    }

    @Test
    public void watchItemsAreStoredListedAndANewOneShownInDetail() {
        receive(item("name", "Delay", "message", "Chuo, Line", "detail", "10 min"),
                item("name", "Stop", "message", "Keio", "detail", "suspended"),
                item("name", "Resume", "message", "Keio", "detail", "running"),
                item("name", "Info", "message", "Tozai", "detail", "crowded"),
                item("name", "Wake", "detail", "07:00", "alarm", "alarm"));
        assertEquals("Stop,Resume,Info", AppSettings.getStringOrDefault(app, PrefsHelper.KEY_NAMES));
        assertEquals("Wake", AppSettings.getStringOrDefault(app, PrefsHelper.KEY_ALARM_NAMES));

        // the list activity stays registered for new items until it is destroyed
        ActivityController<ForSW3Activity> list = Robolectric.buildActivity(ForSW3Activity.class).setup();
        WearableListView rows = list.get().findViewById(R.id.listView);
        assertEquals(4, rows.getAdapter().getItemCount());

        receive(item("name", "Delay", "message", "Chuo, Line", "detail", "10 min"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ForSW3DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(list.get().isFinishing());
        ForSW3DetailActivity shown = Robolectric.buildActivity(ForSW3DetailActivity.class, detail).setup().get();
        assertEquals("Chuo, Line", ((android.widget.TextView) shown.findViewById(R.id.text_view2)).getText().toString());
        assertEquals("10 min", ((android.widget.TextView) shown.findViewById(R.id.text_view3)).getText().toString());
    }

    @Test
    public void theListShowsANewestNotificationWithAnEmptyDetail() {
        AppSettings.saveString(PrefsHelper.KEY_NAMES, "Stop,Note");
        AppSettings.saveString(PrefsHelper.KEY_MESSAGES, "Keio,Keio");
        AppSettings.saveString(PrefsHelper.KEY_DETAILS, "suspended,");
        AppSettings.saveString(PrefsHelper.KEY_ALARM_NAMES, "");
        AppSettings.saveString(PrefsHelper.KEY_ALARM_DETAILS, "");
        ActivityController<ForSW3Activity> list = Robolectric.buildActivity(ForSW3Activity.class).setup();
        WearableListView rows = list.get().findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getItemCount());
        list.destroy();
    }

    @Test
    public void watchSettingsListTheRoutesLegs() {
        java.util.ArrayList<String> from = new java.util.ArrayList<>(java.util.Arrays.asList("Shinjuku", "Yotsuya"));
        java.util.ArrayList<String> to = new java.util.ArrayList<>(java.util.Arrays.asList("Yotsuya", "Tokyo"));
        Intent route = new Intent(app, jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity.class)
                .putStringArrayListExtra("fromstation", from).putStringArrayListExtra("tostation", to)
                .putIntegerArrayListExtra("fromdate", new java.util.ArrayList<>(java.util.Arrays.asList(20261216, 20261216)))
                .putIntegerArrayListExtra("todate", new java.util.ArrayList<>(java.util.Arrays.asList(20261216, 20261216)))
                .putIntegerArrayListExtra("fromtime", new java.util.ArrayList<>(java.util.Arrays.asList(930, 940)))
                .putIntegerArrayListExtra("totime", new java.util.ArrayList<>(java.util.Arrays.asList(936, 950)))
                .putStringArrayListExtra("rosenname", new java.util.ArrayList<>(java.util.Arrays.asList("Chuo", "Marunouchi")))
                .putExtra("name", "Shinjuku - Tokyo").putExtra("message", "20 min");
        jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity settings =
                Robolectric.buildActivity(jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity.class, route).setup().get();
        assertTrue(settings.getPreferenceScreen().getPreferenceCount() > 1);
    }

    @Test
    public void watchSettingsOpenedWithoutTheRouteSurvivePauseAndResume() {
        Intent route = new Intent(app, jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity.class)
                .putExtra("name", "Shinjuku - Tokyo").putExtra("message", "20 min");
        ActivityController<jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity> opened =
                Robolectric.buildActivity(jp.co.draralor.nrkj.forsm2.ForSmartWatch2Activity.class, route).setup();
        opened.pause().resume();
        assertEquals(null, opened.get().getPreferenceScreen());
    }

    @Test
    public void aNotificationAfterOneWithAnEmptyDetailIsStored() {
        AppSettings.saveString(PrefsHelper.KEY_NAMES, "");
        AppSettings.saveString(PrefsHelper.KEY_MESSAGES, "");
        AppSettings.saveString(PrefsHelper.KEY_DETAILS, "");
        receive(item("name", "Stop", "message", "Keio", "detail", "suspended"),
                item("name", "Note", "message", "Keio", "detail", ""),
                item("name", "Resume", "message", "Keio", "detail", "running"));
        assertEquals("Stop,Note,Resume", AppSettings.getStringOrDefault(app, PrefsHelper.KEY_NAMES));
        assertEquals("suspended,,running", AppSettings.getStringOrDefault(app, PrefsHelper.KEY_DETAILS));
    }
}
