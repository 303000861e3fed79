package jp.co.draralor.nrkj.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.StringReader;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.RouteHistoryContract;
import unnamed.TimetableHistoryContract;
import unnamed.TransitUtils;

/** The app's content provider (from the manifest) keeps what the app saves; the history screens read it back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /** A searched route, as the route result screen stores it in the history (legacy text form). */
    static final String ROUTE = "2,A,C,,,,,20261215,0400,0\n--\n1,2,25,200,198,0,000\n"
            + "A,B,F,L1,09:05,09:15,10,150\nB,C,N,L2,09:20,09:30,10,50\n--\n2,1\n";

    @Test
    public void savedRouteIsListedByTheRouteHistoryScreen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TransitUtils.insertRouteHistory(resolver, new BufferedReader(new StringReader(ROUTE)), "pref", false, "1.0", "");

        RouteHistoryActivity screen = Robolectric.buildActivity(RouteHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteHistoryActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.id_090627);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String label = ((TextView) list.getChildAt(0).findViewById(R.id.tag)).getText().toString();
        assertTrue(label, label.startsWith("A") && label.contains("C"));
        assertTrue(((TextView) screen.findViewById(R.id.id_09068f)).getText().toString().contains("1/"));
    }

    @Test
    public void timetableHistoryRowIsDeletedFromTheHistoryScreen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put("timetable_history", "9999,0\n\nA,L1,C,D\n");
        row.put("appversion", "1.1");
        row.put("cgiversion", "30");
        resolver.insert(TimetableHistoryContract.CONTENT_URI, row);

        TimetableHistoryActivity screen = Robolectric.buildActivity(TimetableHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.MainList);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        screen.deleteItem(list.getChildAt(0).findViewById(R.id.sortable_row_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Cursor cursor = resolver.query(TimetableHistoryContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void theOlderRouteHistoryScreenListsTheSavedRouteAndOpensItsResult() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TransitUtils.insertRouteHistory(resolver, new BufferedReader(new StringReader(ROUTE)), "pref", false, "1.0", "");

        RouteHistoryActivityLegacy screen = Robolectric.buildActivity(RouteHistoryActivityLegacy.class).setup().get();
        ListView history = screen.findViewById(R.id.MainList2);
        assertEquals(1, history.getAdapter().getCount());
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        String label = ((TextView) history.getChildAt(0).findViewById(R.id.id_090ca7)).getText().toString();
        assertTrue(label, label.startsWith("A") && label.contains("C"));
        history.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteSearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pref", opened.getStringExtra("RouteHistoryPref"));

        screen.findViewById(R.id.tab2).performClick();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.MainList).getVisibility());
        assertEquals(android.view.View.GONE, history.getVisibility());
    }
}
