/*
 * Runnable base whose stop marks the task stopped and releases its resources once; isStopped lets
 * run methods bail out between steps.
 */
package jp.co.lorrara.networkreachability.task;

import jp.co.lorrara.networkreachability.utils.Logger2;

public abstract class StoppableTask implements Runnable {
    private volatile boolean isStopped = false;

    public void stop() {
        if (isStopped) {
            return;
        }
        isStopped = true;
        releaseResource();
    }

    public void releaseResource() {
        Logger2.logDebug(this.getClass().getSimpleName(), "releaseResource");
    }

    public boolean isStopped() {
        return isStopped;
    }
}
