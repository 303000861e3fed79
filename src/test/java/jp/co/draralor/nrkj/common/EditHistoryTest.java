package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StationsContract;

/** The station history editor, opened from the history list's long click, lists the searched stations and points. */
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
        ListView history = opened.get().findViewById(2131296386);
        assertEquals(2, history.getAdapter().getCount());
        opened.pause().stop().destroy();
    }
}
