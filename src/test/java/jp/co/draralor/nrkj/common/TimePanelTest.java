package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.TimePickerView;

/**
 * The clock panel, opened from the date/time form's time field: an inner-ring hour, then a
 * minute, then OK hands the time back and the form shows it. Native graphics: the panel's OK bar
 * is as tall as its measured text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimePanelTest {
    /** Robolectric gives activities their own (visual) context only with this property set. */
    private static final String ACTIVITY_CONTEXTS = "robolectric.createActivityContexts";

    @Test
    public void pickedTimeIsHandedBackToTheForm() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DateTimeActivity2.class)
                .putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", 1).putExtra("INTENT_PARAM_SEARCH_HOUR", 9)
                .putExtra("INTENT_PARAM_SEARCH_MINIUTE", 0).putExtra("INTENT_PARAM_DATE_YEAR", 2026)
                .putExtra("INTENT_PARAM_DATE_MONTH", 11).putExtra("INTENT_PARAM_DATE_DAY", 16);
        DateTimeActivity2 form = Robolectric.buildActivity(DateTimeActivity2.class, open).setup().get();
        form.findViewById(R.id.id_0903fc).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);

        String before = System.getProperty(ACTIVITY_CONTEXTS);
        TimePanelActivity panel;
        try {
            System.setProperty(ACTIVITY_CONTEXTS, "true");
            panel = Robolectric.buildActivity(TimePanelActivity.class, asked.intent).setup().get();
        } finally {
            if (before == null) {
                System.clearProperty(ACTIVITY_CONTEXTS);
            } else {
                System.setProperty(ACTIVITY_CONTEXTS, before);
            }
        }
        TimePickerView clock = (TimePickerView) ((android.view.ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        tap(clock, clock.pmPos[3][0], clock.pmPos[3][1]);
        tap(clock, clock.pos[6][0], clock.pos[6][1]);
        tap(clock, clock.getWidth() * 3 / 4, clock.getHeight() - clock.bottomBarHeight / 2);

        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(panel).getResultIntent());
        assertEquals("15", ((EditText) form.findViewById(R.id.id_090632)).getText().toString());
        assertEquals("30", ((EditText) form.findViewById(R.id.id_09079b)).getText().toString());
    }

    private static void tap(TimePickerView clock, double x, double y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (float) x, (float) y, 0);
        clock.onTouchEvent(up);
        up.recycle();
    }
}
