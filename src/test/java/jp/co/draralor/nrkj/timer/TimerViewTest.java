package jp.co.draralor.nrkj.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timer.server.TimerTimetableServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.TimerContract;

/**
 * The timer screen opens on the route the result screen registered as a timer (provider `timers`)
 * and counts down to the next train of its first leg, whose timetable the loopback
 * TimerTimetableServer answers (c=31).
 */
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
        ViewGroup cells = screen.findViewById(R.id.id_090e5b);
        // The header, one cell a departure station and one for the final arrival.
        assertEquals(4, cells.getChildCount());
        String first = ((TextView) cells.getChildAt(1).findViewById(R.id.id_090e53)).getText().toString();
        String last = ((TextView) cells.getChildAt(3).findViewById(R.id.id_090e53)).getText().toString();
        assertTrue(first + "/" + last, first.contains("A") && last.contains("C"));
    }

    @Test
    public void timerCountsDownToTheNextTrainOfTheFirstLeg() throws Exception {
        // Runs every day, so it is the next train today or tomorrow whatever the date.
        TimerTimetableServer server = new TimerTimetableServer()
                .addTrain("A", "L1", "C", "Local", "C", "0500", "0506", "111");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            ContentValues timer = new ContentValues();
            timer.put("timer", "A,35000000,139000000,L1,C,35020000,139020000,0");
            RuntimeEnvironment.getApplication().getContentResolver().insert(TimerContract.CONTENT_URI, timer);
            TimerViewActivity screen = Robolectric.buildActivity(TimerViewActivity.class).setup().get();
            // Until the page shows its countdown (the screen's one-second tick).
            for (int i = 0; i < 100 && (screen.timerPager == null || screen.timerPager.getChildCount() == 0
                    || text(screen.timerPager, R.id.id_090e33).isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            ViewPager pager = screen.timerPager;
            assertEquals(1, pager.getAdapter().getCount());
            TextView train = pager.getChildAt(0).findViewById(jp.co.draralor.nrkj.R.id.timer_page_train);
            assertTrue(train.getText().toString(), train.getText().toString().startsWith("5:00 Local C"));
            // The train leaves at 5:00 today or, once past, tomorrow.
            Calendar now = Calendar.getInstance();
            int left = ((5 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE)) + 1440) % 1440;
            int shown = Integer.parseInt(text(pager, R.id.id_090e33)) * 60 + Integer.parseInt(text(pager, R.id.id_090e36));
            assertTrue(shown + " min shown, " + left + " expected", Math.abs(left - 1 - shown) <= 1);
        } finally {
            server.stop();
        }
    }

    private static String text(ViewGroup page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
