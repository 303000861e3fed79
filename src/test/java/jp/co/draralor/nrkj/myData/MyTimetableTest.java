package jp.co.draralor.nrkj.myData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.server.TimetableServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.MyTimetableContract;

/**
 * My timetables (their list is shown in Japanese only): a timetable saved from the timetable result screen is listed
 * on the my-timetables screen, and its row opens its timetable (the loopback TimetableServer's).
 */
@RunWith(RobolectricTestRunner.class)
public class MyTimetableTest {
    @Test
    public void savedTimetableIsListedAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user's language choice, as the language setting stores it (the index is kept for the JVM).
        String before = LanguageUtils.getLanguageCode();
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        LanguageUtils.setLanguageFromCode("ja");
        TimetableServer server = new TimetableServer().addLine("山手線", "東京", "神田", "秋葉原")
                .addTrain("山手線", "普通", "東京 0600", "神田 0603", "秋葉原 0606");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            listsSavedTimetable(app);
        } finally {
            server.stop();
            LanguageUtils.setLanguageFromCode(before);
        }
    }

    private static void listsSavedTimetable(Application app) throws Exception {
        // As AddMyTimetableHandler saves the shown timetable: its history key as the name.
        ContentValues saved = new ContentValues();
        saved.put("name", "TRAINDIAGRAM,東京,山手線,秋葉原");
        app.getContentResolver().insert(MyTimetableContract.CONTENT_URI, saved);

        MyTimetableActivity2 screen = Robolectric.buildActivity(MyTimetableActivity2.class,
                new Intent(app, MyTimetableActivity2.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.timetableRecycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("山手線", ((TextView) row.findViewById(R.id.line_header)).getText().toString());
        row.performClick();
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 60000; opened == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(TrainDiagramResultActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aTimetableSavedWithoutDestinationDoesNotShowTheRowAboveIt() {
        Application app = RuntimeEnvironment.getApplication();
        String before = LanguageUtils.getLanguageCode();
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        LanguageUtils.setLanguageFromCode("ja");
        try {
            // As AddMyTimetableHandler saves them, newest listed first; the older one has no
            // destination, via or direction.
            for (String name : new String[] {"TRAINDIAGRAM,新宿,中央線,,,", "TRAINDIAGRAM,東京,山手線,秋葉原"}) {
                ContentValues saved = new ContentValues();
                saved.put("name", name);
                app.getContentResolver().insert(MyTimetableContract.CONTENT_URI, saved);
                SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
            }
            MyTimetableActivity2 screen = Robolectric.buildActivity(MyTimetableActivity2.class,
                    new Intent(app, MyTimetableActivity2.class)).setup().get();
            RecyclerView list = screen.findViewById(R.id.timetableRecycleView);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            assertEquals("山手線", ((TextView) list.getChildAt(0).findViewById(R.id.line_header)).getText().toString());
            View row = list.getChildAt(1);
            assertEquals("", ((TextView) row.findViewById(R.id.line_header)).getText().toString());
            assertEquals("", ((TextView) row.findViewById(R.id.line_header2)).getText().toString());
        } finally {
            LanguageUtils.setLanguageFromCode(before);
        }
    }

    @Test
    public void theOlderMyTimetablesScreenListsTheSavedNames() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues saved = new ContentValues();
        saved.put("name", "B,L2,E,F");
        app.getContentResolver().insert(MyTimetableContract.CONTENT_URI, saved);
        try {
            MyTimetableActivity screen = Robolectric.buildActivity(MyTimetableActivity.class).setup().get();
            // the name tab is shown first; the history tab lists timetableHistorys
            assertEquals(android.view.View.VISIBLE, screen.nameList.getVisibility());
            android.database.Cursor row = (android.database.Cursor) screen.nameList.getItemAtPosition(screen.nameList.getCount() - 1);
            assertEquals("B,L2,E,F", row.getString(row.getColumnIndex("name")));
            screen.historyTab.performClick();
            assertEquals(android.view.View.VISIBLE, screen.historyList.getVisibility());
        } finally {
            app.getContentResolver().delete(MyTimetableContract.CONTENT_URI, "name = ?", new String[] {"B,L2,E,F"});
        }
    }
}
