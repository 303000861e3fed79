/*
 * Timer task that runs on the timer's background thread and passes work for one of several
 * activities to the main thread. The mode byte decides which activity class the stored Activity is
 * cast to, and which handler and runnable are used. The activity must be of the class its mode
 * expects, or run throws ClassCastException. Mode 7 and above post to a new main-looper Handler
 * instead of an activity's handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import java.util.TimerTask;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

public final class TimerNotifyTask extends TimerTask {
    public final byte mode;
    public final Activity activity;

    public TimerNotifyTask(Activity activity, byte b) {
        this.mode = b;
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        byte b = this.mode;
        Activity activity = this.activity;
        switch (b) {
            case 0:
                // Modes 0, 1, 3, 4, 5 and 6 read the activity's own handler and post nothing when
                // it is null.
                Handler handler = ((AlarmSettingActivity) activity).uiHandler;
                if (handler != null) {
                    handler.post(new DispatchRunnable2((byte) 0, this));
                    return;
                }
                return;
            case 1:
                Handler handler2 = ((ComparisonListActivity) activity).handler;
                if (handler2 != null) {
                    handler2.post(new DispatchRunnable2((byte) 16, this));
                    return;
                }
                return;
            case 2:
                ((MapActivity) activity).handler.sendEmptyMessage(1);
                return;
            case 3:
                Handler handler3 = ((PersonalInputActivity) activity).handler;
                if (handler3 != null) {
                    handler3.post(new RunnableTask((byte) 25, this));
                    return;
                }
                return;
            case 4:
                Handler handler4 = ((RouteSearchActivity) activity).mainHandler;
                if (handler4 != null) {
                    handler4.post(new PostedActionRunnable((byte) 13, this));
                    return;
                }
                return;
            case 5:
                Handler handler5 = ((TimerDialog) activity).mainHandler;
                if (handler5 != null) {
                    handler5.post(new EventTask((byte) 25, this));
                    return;
                }
                return;
            case 6:
                TimerViewActivity timerViewActivity = (TimerViewActivity) activity;
                Handler handler6 = timerViewActivity.handler;
                if (handler6 != null) {
                    // Mode 6 passes the activity itself to the runnable, not this task.
                    handler6.post(new PostedActionRunnable((byte) 28, timerViewActivity));
                    return;
                }
                return;
            case 7:
                // A new Handler is built on every run, but it always targets the main looper, so
                // each run still lands on the main thread.
                new Handler(Looper.getMainLooper()).post(new SwitchTask((byte) 0, this));
                return;
            case 8:
                Handler handler7 = new Handler(Looper.getMainLooper());
                handler7.post(new SwitchTask((byte) 2, this));
                return;
            default:
                Handler handler8 = new Handler(Looper.getMainLooper());
                handler8.post(new SwitchTask((byte) 4, this));
                return;
        }
    }
}
