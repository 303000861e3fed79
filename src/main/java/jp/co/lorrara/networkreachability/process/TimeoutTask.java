package jp.co.lorrara.networkreachability.process;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Posted 60 s after startTasks: a process still running then is stopped as timed out.
 */
public final class TimeoutTask implements Runnable {
    public final NetworkTestingProcess process;

    public TimeoutTask(NetworkTestingProcess process) {
        this.process = process;
    }

    @Override
    public final void run() {
        Logger2.logInfo("h", "NetworkTestingProcess timeout, STOP tasks");
        process.stopTasksOnCleanse(true);
    }
}
