/*
 * Handles taps on day cells of a memo calendar. The first tap on a day with entries shows its
 * details in the activity's info panel and records that cell. Tapping an empty day, or the same
 * cell again when the state is selectable, hides the panel and returns the date to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.calendar.CalendarActivity;

/**
 * switching picks the case. The meaning of integerParam1, x and y depends on that case. Kind 1: a
 * memo calendar's day cell (a CalendarDayState, the page's month, the month slot, the day index).
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final byte switching;
    public final Object outerRef;
    public final Object integerParam1;
    public final int x;
    public final int y;

    public DispatchClickListener(Object obj, Object integerParam1, int x, int y, byte b) {
        switching = b;
        outerRef = obj;
        this.integerParam1 = integerParam1;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onClick(View v) {
        int x = this.x;
        int y = this.y;
        Object param1 = integerParam1;
        Object outerRef = this.outerRef;
        switch (switching) {
            // Only a default branch exists, so every switching value takes this path.
            default: {
                CalendarDayState state = (CalendarDayState) outerRef;
                Calendar calendar = (Calendar) param1;
                CalendarActivity activity = state.activity;

                // Calendar fields 1 and 2 are YEAR and MONTH; MONTH is 0-based and is passed on
                // unchanged in the result.
                int year = calendar.get(1);
                int month = calendar.get(2);
                boolean selectable = state.isSelectable;
                activity.getClass();

                // Shows the cell's info when the day has entries, and either the state is not
                // selectable or another cell is currently recorded. With a selectable state, a
                // second tap on the recorded cell instead goes to the result branch.
                if (CalendarActivity.dayCounts[x][y] != 0 && (!selectable || activity.dayCount != x || activity.startDay != y)) {
                    activity.dayCount = x;
                    activity.startDay = y;
                    if (activity.scrollView.getVisibility() == View.GONE) {
                        activity.scrollView.setVisibility(View.VISIBLE);
                    }
                    String str = StringBuilderUtils.cut(4, 0, CalendarActivity.dayTexts[x][y]);
                    if (str.endsWith("<br>")) {
                        str = StringBuilderUtils.cut(4, 0, str);
                    }
                    // The header shows the parsed month label and day y + 1, for example "3/15";
                    // flag 63 is Html.FROM_HTML_MODE_COMPACT.
                    activity.infoText.setText(Html.fromHtml(String.format(Locale.JAPAN, "<b>%d/%d %s %s%s</b><br><br>%s", Integer.parseInt(CalendarActivity.monthLabels[x]), y + 1
                            , activity.getString(R.string.text_1305eb, Integer.valueOf(CalendarActivity.dayCounts[x][y])), RouteFormatter.formatAmount(CalendarActivity.dayPoints[x][y])
                            , activity.getString(R.string.text_13126a), str), 63));
                } else {
                    activity.scrollView.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    // y is a 0-based day index, so index 14 is returned as day 15.
                    intent.putExtra("day", y + 1);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            }
        }
    }
}
