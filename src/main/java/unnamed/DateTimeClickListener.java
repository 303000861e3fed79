package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.common.TimePanelActivity;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;

/**
 * The buttons of the text-field date and time screen (DateTimeActivity2). Kind 0 opens the
 * calendar (request 100) and 1 the clock (request 101), whose results the screen reads; the
 * up and down buttons step their field by one (year 12/13, month 10/11, day 9/14, hour 15/16,
 * minute 17/2); 3 and 4 (the two OK buttons) return the choice and search; 5 picks today, 6 the
 * current time, 8 resets to now with the year field focused; 7 leaves without a choice. (The
 * code names neither of the last two: they are the plainest reading of "clear" and "reset".)
 */
public final class DateTimeClickListener implements View.OnClickListener {
    public final DateTimeActivity2 activity;
    public final byte kind;

    public DateTimeClickListener(DateTimeActivity2 activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DateTimeActivity2 activity = this.activity;
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra("year", activity.year);
                intent.putExtra("month", activity.month);
                intent.putExtra("day", activity.day);
                activity.startActivityForResult(intent, 100);
                return;
            }
            case 1: {
                Intent intent = new Intent(activity, TimePanelActivity.class);
                intent.putExtra("hour", activity.hour);
                intent.putExtra("min", activity.minute);
                activity.startActivityForResult(intent, 101);
                return;
            }
            case 3:
            case 4:
                activity.finishWithResult(true);
                return;
            case 5: {
                Calendar today = Calendar.getInstance();
                activity.year = today.get(Calendar.YEAR);
                activity.month = today.get(Calendar.MONTH);
                activity.day = today.get(Calendar.DATE);
                break;
            }
            case 6:
                activity.resetToNow(true);
                return;
            case 7:
                activity.finish();
                return;
            case 8:
                activity.resetToNow(false);
                return;
            case 9:
                activity.day++;
                break;
            case 14:
                activity.day--;
                break;
            case 10:
                activity.month++;
                break;
            case 11:
                activity.month--;
                break;
            case 12:
                activity.year++;
                break;
            case 13:
                activity.year--;
                break;
            case 15:
                activity.hour++;
                break;
            case 16:
                activity.hour--;
                break;
            case 17:
                activity.minute++;
                break;
            default:
                activity.minute--;
                break;
        }
        activity.refreshFields();
    }
}
