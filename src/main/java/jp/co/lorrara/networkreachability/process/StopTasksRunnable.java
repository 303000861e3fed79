package jp.co.lorrara.networkreachability.process;

import java.util.ArrayList;

import jp.co.lorrara.networkreachability.task.StoppableTask;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Runs on the process's worker thread: stops every task, ends the executor and the worker thread,
 * then reports the session to the result callback.
 */
public final class StopTasksRunnable implements Runnable {
    public final NetworkTestingProcess process;
    public final boolean isTimeOut;

    public StopTasksRunnable(NetworkTestingProcess process, boolean isTimeOut) {
        this.process = process;
        this.isTimeOut = isTimeOut;
    }

    @Override
    public final void run() {
        Logger2.logInfo("h", "NetworkTestingProcess stop tasks (timeout:" + isTimeOut + ")");
        ArrayList<Runnable> tasks;
        synchronized (process.tasks) {
            tasks = new ArrayList<>(process.tasks);
        }
        for (Runnable task : tasks) {
            if (task instanceof StoppableTask) {
                ((StoppableTask) task).stop();
            }
        }
        if (process.executor != null) {
            process.executor.shutdownNow();
        }
        process.looperThread.quitSafely();
        if (process.params != null) {
            process.params.onResult(process.sessionId);
        }
    }
}
