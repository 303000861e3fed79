package jp.co.lorrara.networkreachability;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.co.lorrara.networkreachability.service.NetworkTestScheduler;
import jp.co.lorrara.networkreachability.service.ServiceScheduler;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

/**
 * Entry point of the SDK. initializeSdk starts the scheduled tests; logBackgroundPeriodic and
 * stopLogPeriodic turn the periodic background logging on and off.
 */
public abstract class NetworkConnectivity {
    public static Context appContext;

    public static void initializeSdk(Context context) {
        initializeSdk(context, new LorraraPreferences(context).preferences.getBoolean("pref_key_enable_console_logs_output", false), false);
    }

    /**
     * Keeps the application context, sets up the log, marks the alarm as started and schedules
     * every enabled test. A restart (boot, package update) keeps jobs that are still pending.
     */
    public static void initializeSdk(Context context, boolean consoleLogsOutput, boolean isRestart) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ServiceScheduler.contextRef = new WeakReference(appContext);
        LorraraPreferences preferences = new LorraraPreferences(appContext);
        preferences.putBoolean("pref_key_enable_console_logs_output", consoleLogsOutput);
        Logger2.init(appContext);
        Logger2.instance.consoleLogEnabled = consoleLogsOutput;
        Logger2.logDebug("NetworkConnectivity", "initializeSdk restart:" + isRestart);
        preferences.putBoolean("pref_is_start_alarm", true);
        if (isRestart && NetworkTestScheduler.isAnyJobScheduled(appContext)) {
            return;
        }
        NetworkTestScheduler.scheduleAll(appContext);
    }

    /**
     * Turns periodic background logging on: the flag read by LooperReceiver, the schedule of every
     * enabled test and one run right away.
     */
    public static void logBackgroundPeriodic() {
        if (appContext == null || !AppSettings.isBackgroundLoggingEnabled(appContext)) {
            return;
        }
        new LorraraPreferences(appContext).putBoolean("pref_is_logging_scheduled", true);
        NetworkTestScheduler.scheduleAll(appContext);
        NetworkTestScheduler.scheduleNow(appContext);
    }

    /**
     * Turns periodic background logging off and cancels every scheduled test.
     */
    public static void stopLogPeriodic() {
        if (appContext == null) {
            return;
        }
        new LorraraPreferences(appContext).putBoolean("pref_is_logging_scheduled", false);
        NetworkTestScheduler.cancelAll(appContext);
    }
}
