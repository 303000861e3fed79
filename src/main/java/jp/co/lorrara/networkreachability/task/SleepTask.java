package jp.co.lorrara.networkreachability.task;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Pause between the primary and the secondary test group of one run.
 */
public final class SleepTask extends StoppableTask {
    public static final long SLEEP_MILLIS = 1500L;

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }
        Logger2.logDebug("s", "sleep " + SLEEP_MILLIS);
        try {
            Thread.sleep(SLEEP_MILLIS);
        } catch (InterruptedException e) {
        }
    }
}
