package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.util.Map;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Writes the results a test group collected to the SDK's debug log before they are saved.
 */
public final class LoggingTask extends StoppableTask {
    public final Context context;
    public final Map results;
    public final int logType;

    public LoggingTask(Context context, Map results, int logType) {
        this.context = context;
        this.results = results;
        this.logType = logType;
    }

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }
        Logger2.logDebug("k", "LogType[" + logType + "]:" + results);
    }
}
