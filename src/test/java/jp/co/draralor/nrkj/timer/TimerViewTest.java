package jp.co.draralor.nrkj.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TimerContract;

/** The timer screen opens on the route the result screen registered as a timer (provider `timers`). */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {
    @Test
    public void timerScreenShowsTheRegisteredRoutesStations() {
        Application app = RuntimeEnvironment.getApplication();
        // As RouteSearchResultActivity.registerTimer stores a route: 8 fields a ridden section.
        ContentValues timer = new ContentValues();
        timer.put("timer", "L1-A,35000000,139000000,L1,L1-B,35010000,139010000,150,"
                + "L2-B,35010000,139010000,L2,L2-C,35020000,139020000,50");
        app.getContentResolver().insert(TimerContract.CONTENT_URI, timer);

        TimerViewActivity screen = Robolectric.buildActivity(TimerViewActivity.class).setup().get();
        ViewGroup cells = screen.findViewById(2131299931);
        // The header, one cell a departure station and one for the final arrival.
        assertEquals(4, cells.getChildCount());
        String first = ((TextView) cells.getChildAt(1).findViewById(2131299923)).getText().toString();
        String last = ((TextView) cells.getChildAt(3).findViewById(2131299923)).getText().toString();
        assertTrue(first + "/" + last, first.contains("A") && last.contains("C"));
    }
}
