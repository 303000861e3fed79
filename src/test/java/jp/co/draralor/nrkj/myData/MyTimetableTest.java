package jp.co.draralor.nrkj.myData;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.MyTimetableContract;

/** My timetables (their list is shown in Japanese only): a timetable saved from the timetable result screen is listed on the my-timetables screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTimetableTest {
    @Test
    public void savedTimetableIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        // The user's language choice, as the language setting stores it (the index is kept for the JVM).
        String before = LanguageUtils.getLanguageCode();
        AppSettings.saveStringByRes(R.string.app_main_db_column_locale, "ja");
        LanguageUtils.setLanguageFromCode("ja");
        try {
            listsSavedTimetable(app);
        } finally {
            LanguageUtils.setLanguageFromCode(before);
        }
    }

    private static void listsSavedTimetable(Application app) {
        // As AddMyTimetableHandler saves the shown timetable: its history key as the name.
        ContentValues saved = new ContentValues();
        saved.put("name", "A,L1,C,D");
        app.getContentResolver().insert(MyTimetableContract.CONTENT_URI, saved);

        MyTimetableActivity2 screen = Robolectric.buildActivity(MyTimetableActivity2.class,
                new Intent(app, MyTimetableActivity2.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.timetableRecycleView);
        assertEquals(1, list.getAdapter().getItemCount());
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
