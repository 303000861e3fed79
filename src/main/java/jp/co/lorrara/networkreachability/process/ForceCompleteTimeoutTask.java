package jp.co.lorrara.networkreachability.process;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Queued after the last test task: once every task has run, the process is completed.
 */
public final class ForceCompleteTimeoutTask implements Runnable {
    public final NetworkTestingProcess process;

    public ForceCompleteTimeoutTask(NetworkTestingProcess process) {
        this.process = process;
    }

    @Override
    public final void run() {
        Logger2.logInfo("h", "NetworkTestingProcess tasks completed");
        process.stopTasksOnCleanse(false);
    }
}
