/*
 * Base for background tasks submitted as a Callable, with a stop-request flag and a
 * releaseResource hook whose default only logs.
 */
package jp.co.lorrara.networkreachability.task;

import java.util.concurrent.Callable;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Abstract class for background running tasks
 */
public abstract class CallableTask implements Callable {

    /**
     * Volatile so that a request set from another thread is seen by the running task.
     */
    public volatile boolean stopRequested = false;

    public CallableTask() {
    }

    public void releaseResource() {
        Logger2.logDebug(this.getClass().getSimpleName(), "releaseResource");
    }
}
