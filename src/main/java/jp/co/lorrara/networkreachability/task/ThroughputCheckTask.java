/*
 * Asks ThroughputMeasureJudge whether a throughput measurement should start and returns that
 * decision as the Boolean result of call; only the logging differs between the two outcomes.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import jp.co.lorrara.networkreachability.throughput.ThroughputMeasureJudge;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class ThroughputCheckTask extends CallableTask {
    private static final String CLASS_NAME = "d";
    public final Context context;
    public final boolean isDataConnectivityAction;

    public ThroughputCheckTask(Context context, boolean isDataConnectivityAction) {
        this.context = context;
        this.isDataConnectivityAction = isDataConnectivityAction;
    }

    @Override
    public Object call() {
        Logger2.logDebug(CLASS_NAME, "start");
        ThroughputMeasureJudge judge = new ThroughputMeasureJudge(context, isDataConnectivityAction);
        boolean done = false;
        // shouldMeasure runs while holding the static ThroughputMeasureJudge.LOCK, so concurrent
        // checks that use the same lock do not interleave.
        synchronized (ThroughputMeasureJudge.LOCK) {
            done = judge.shouldMeasure();
        }
        if (!done) {
            Logger2.logDebug(CLASS_NAME, "Don't meet the testing condition");
            Logger2.logDebug(CLASS_NAME, "stop");

            Logger2.logInfo(CLASS_NAME, "Throughput requirement not meet, STOP tasks");
            return done;
        }

        Logger2.logDebug(CLASS_NAME, "stop");
        Logger2.logInfo(CLASS_NAME, "Throughput requirement meets, START throughput tasks");
        Logger2.logInfo(CLASS_NAME, "ThroughputTask finished");
        return done;
    }

    /**
     * Nothing is held between calls, so release only logs.
     */
    @Override
    public void releaseResource() {
        Logger2.logDebug(CLASS_NAME, "releaseResource");
    }
}
