package jp.co.draralor.nrkj.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

/** The month calendar as the timetable form's date button opens it: a tapped day goes back to the form. */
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

        shadowOf(form).receiveResult(open, Activity.RESULT_OK, data);
        assertEquals(15, form.day);
        Calendar chosen = Calendar.getInstance();
        chosen.set(data.getIntExtra("year", 0), data.getIntExtra("month", 0), 15);
        String label = new java.text.SimpleDateFormat(form.getString(R.string.draralor_strings_306), Locale.getDefault()).format(chosen.getTime());
        assertEquals(label, ((TextView) form.findViewById(R.id.date_button)).getText().toString());
    }
}
