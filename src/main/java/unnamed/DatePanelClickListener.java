package unnamed;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.common.TimePanelActivity;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity3;

/**
 * The buttons of the date and time screen (DateTimeActivity3). Kinds 2 to 5 pick the date type
 * (first train, departure, arrival, last train); 8 confirms and searches; 12 resets to the
 * current time; 13 (the date) opens the calendar, 1 (the time) the clock and 0 the voice input
 * (requests 100, 101, 102, whose results the screen reads); 6 and 7 move the time an hour back
 * or forward and 9 and 11 the date a day back or forward (the code does not name these four
 * steps; they are the plainest reading of their places beside the time row and the date). The
 * type frame (10) only takes the touch.
 */
public final class DatePanelClickListener implements View.OnClickListener {
    public final DateTimeActivity3 activity;
    public final byte kind;

    public DatePanelClickListener(DateTimeActivity3 activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DateTimeActivity3 activity = this.activity;
        switch (this.kind) {
            case 2:
            case 3:
            case 4:
            case 5:
                activity.dateType = this.kind - 2;
                activity.updateTabs();
                return;
            case 6:
                activity.hour--;
                break;
            case 7:
                activity.hour++;
                break;
            case 8:
                activity.confirmAndFinish(true);
                return;
            case 9:
                activity.day--;
                break;
            case 11:
                activity.day++;
                break;
            case 12:
                activity.loadCurrentTime();
                activity.searchNow = true;
                break;
            case 13: {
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
            case 0:
                activity.startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 102);
                return;
            default:
                return;
        }
        activity.applyDateTime();
        activity.syncPickers();
    }
}
