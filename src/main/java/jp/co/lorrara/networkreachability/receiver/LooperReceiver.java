/*
 * Keeps a once-a-minute loop alive: each looper broadcast posts a delayed message to the shared
 * handler, and LooperMessageCallback sends the broadcast again while logging stays scheduled. Each
 * pass also schedules a background network test, at most once per five minutes, throttled by a
 * timestamp saved in preferences. It records the current process id so NetworkTestingJobService
 * can tell whether the loop already runs in its own process.
 */
package jp.co.lorrara.networkreachability.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import jp.co.lorrara.networkreachability.service.NetworkTestScheduler;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Static class receiving the periodic looper broadcast.
 * Re-posts the looper after a delay and schedules background logging when it is expected to be running
 * based on SharedPreferences value.
 */
public class LooperReceiver extends BroadcastReceiver {

    /**
     * Built with the Looper of the thread that first loads this class; the message it receives is
     * handled by LooperMessageCallback.
     */
    public static final Handler handler = new Handler(new LooperMessageCallback());

    public LooperReceiver() {
        /* empty */
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.logInfo("LooperReceiver", "onReceive: " + intent.getAction());

        Message msg = Message.obtain();
        msg.obj = context;
        // 60 * 1000 = 60,000 ms, so the next looper broadcast comes about one minute after this
        // one.
        handler.sendMessageDelayed(msg, 60 * 1000);

        LorraraPreferences lorraraPreferences = new LorraraPreferences(context);
        final long savedTime = lorraraPreferences.preferences.getLong("pref_looper_receiver", 0L);
        long now = System.currentTimeMillis();
        // 60 * 5 * 1000 = 300,000 ms. On the first run the saved value is 0, so the check passes.
        // The timestamp is only written when a test is actually scheduled, so if the flags are
        // off, the first pass after they turn on schedules at once.
        if (now - savedTime >= 60 * 5 * 1000) {

            boolean isLoggingScheduled = new LorraraPreferences(context).preferences.getBoolean("pref_is_logging_scheduled", false);

            if (isLoggingScheduled && AppSettings.isExpandLogEnabled(context)) {
                // 最大5分に一回、バックグラウンドでのログ取得をスケジュールする。
                NetworkTestScheduler.scheduleNow(context);

                long currentTimeMillis = System.currentTimeMillis();
                LorraraPreferences networkPrefs = new LorraraPreferences(context);
                networkPrefs.putLong("pref_looper_receiver", currentTimeMillis);
            }
        }

        // Written on every pass. NetworkTestingJobService compares this value with its own pid,
        // and restarts the loop when they differ.
        int myPid = android.os.Process.myPid();
        new LorraraPreferences(context).putInt(myPid, "pref_my_pid");
    }
}
