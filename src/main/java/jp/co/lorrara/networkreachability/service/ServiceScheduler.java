package jp.co.lorrara.networkreachability.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Holds state shared by scheduler-started test runs: a main-looper handler that passes codes to
 * ScheduleCallback, the weakly held context those runs use and a shared StopListener. It also
 * provides a 20-second throttle for one-off foreground logging, stored in preferences.
 */
public abstract class ServiceScheduler {

    public static final ArrayList tasks = new ArrayList();

    /**
     * Weak, so this static does not keep a context alive; ScheduleCallback calls get() on it for
     * every run.
     */
    public static WeakReference contextRef;
    /**
     * Bound to the main looper, so messages are handled on the main thread whichever thread posts
     * them.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new ScheduleCallback());
    public static final StopListener stopListener = new StopListener();

    public static boolean shouldSkipLogOnce(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        long value = preferences.preferences.getLong("pref_key_log_runing_time", 0);
        Logger2.logDebug("f", String.valueOf(value));

        LorraraPreferences preferences1;
        if (value != 0) {
            // 20,000 ms. A skip does not update the stored time: a call at t+15 s is skipped, and
            // one at t+25 s runs and stores t+25 s. A stored value of 0 means no earlier run.
            if (Math.abs(new GregorianCalendar().getTimeInMillis() - value) < 20000L) { //Is the log interval shorter than 20 seconds?
                Logger2.logDebug("f", "Foreground logging once is skipped"); //Skip the log.
                return true;
            }

            preferences1 = new LorraraPreferences(context);
            preferences1.putLong("pref_key_log_runing_time", new GregorianCalendar().getTimeInMillis());
            return false;

        }

        preferences1 = new LorraraPreferences(context);
        preferences1.putLong("pref_key_log_runing_time", new GregorianCalendar().getTimeInMillis());
        return false;
    }
}
