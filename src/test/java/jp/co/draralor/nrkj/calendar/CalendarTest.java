package jp.co.draralor.nrkj.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import unnamed.MemoContract;

/**
 * The month calendar as the timetable form's date button opens it (on this month): a tapped day goes
 * back to the form; as the memo list's graph item opens it: a memo day shows its memos.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedDayIsTheFormsDate() {
        TrainDiagramActivity form = Robolectric.buildActivity(TrainDiagramActivity.class).setup().get();
        form.findViewById(R.id.date_button).performClick();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();

        // the pager adds the page of its current month first
        View page = calendar.pager.getChildAt(0);
        ((View) find(page, "15").getParent()).performClick();
        assertTrue(calendar.isFinishing());
        Intent data = shadowOf(calendar).getResultIntent();
        assertEquals(15, data.getIntExtra("day", 0));
        // the calendar opens on this month
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), data.getIntExtra("month", -1));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), data.getIntExtra("year", -1));

        shadowOf(form).receiveResult(open, Activity.RESULT_OK, data);
        assertEquals(15, form.day);
        Calendar chosen = Calendar.getInstance();
        chosen.set(data.getIntExtra("year", 0), data.getIntExtra("month", 0), 15);
        String label = new java.text.SimpleDateFormat(form.getString(R.string.draralor_strings_306), Locale.getDefault()).format(chosen.getTime());
        assertEquals(label, ((TextView) form.findViewById(R.id.date_button)).getText().toString());
    }

    @Test
    public void memoDayShowsItsMemos() {
        ContentValues row = new ContentValues();
        row.put("date", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date())));
        row.put("time", 930);
        row.put("from_station", "A");
        row.put("to_station", "C");
        row.put("comment", "visit");
        row.put("round", 0);
        row.put("cost", 230);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MemoContract.CONTENT_URI, row);
        MemoActivity memos = Robolectric.buildActivity(MemoActivity.class).setup().get();
        shadowOf(memos).clickMenuItem(R.id.memo_graph_menu);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, shadowOf(memos).getNextStartedActivity()).setup().get();

        String today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
        ((View) find(calendar.pager.getChildAt(0), today).getParent()).performClick();
        String details = calendar.infoText.getText().toString();
        assertTrue(details, details.contains("230") && details.contains("visit"));
    }
}
