package jp.co.lorrara.networkreachability.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Turns message codes on ServiceScheduler.handler into test runs. Codes 100 to 103 each start a
 * new NetworkTestingProcess for one fixed action. Each run uses the context that ServiceScheduler
 * holds weakly and its shared StopListener, which only logs on completion. Any other code is
 * ignored. Codes arrive through SendMessageRunnable or SendDelayedMessageRunnable.
 */
public final class ScheduleCallback implements Handler.Callback {
    public ScheduleCallback() {
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 100:
                Logger2.logDebug("f", "Schedule periodic using ServiceScheduledExecutor loop(NetWork)");
                // contextRef must be assigned before any message arrives. If the weakly held
                // context has been collected, get() returns null and that null is passed to the
                // process.
                new NetworkTestingProcess((Context) ServiceScheduler.contextRef.get(), ServiceScheduler.stopListener, "ACTION_NOTIFICATION_ALARM_BACKGROUND").startTasks();
                break;
            case 101:
                Logger2.logDebug("f", "Schedule periodic using ServiceScheduledExecutor loop(Throughput)");
                new NetworkTestingProcess((Context) ServiceScheduler.contextRef.get(), ServiceScheduler.stopListener, "ACTION_NOTIFICATION_ALARM_FOREGROUND_THROUGHPUT").startTasks();
                break;
            case 102:
                new NetworkTestingProcess((Context) ServiceScheduler.contextRef.get(), ServiceScheduler.stopListener, "ACTION_NOTIFICATION_ALARM_APP_ENTER_BACKGROUND_OR_FOREGROUND").startTasks();
                break;
            case 103:
                Logger2.logDebug("f", "Schedule periodic using ServiceScheduledExecutor loop (NetWorkLogOnce)");
                new NetworkTestingProcess((Context) ServiceScheduler.contextRef.get(), ServiceScheduler.stopListener, "ACTION_NOTIFICATION_ALARM_NETWORK_LOGONCE").startTasks();
                break;
            default:
                break;
        }
        // Returning false leaves the message unconsumed, so the handler's own handleMessage also
        // runs.
        return false;
    }
}
