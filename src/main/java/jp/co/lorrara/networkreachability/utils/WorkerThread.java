/*
 * HandlerThread whose handler logs each message through MessageLogCallback; call start() before
 * createHandler(), since getLooper() returns null until the thread is running.
 */
package jp.co.lorrara.networkreachability.utils;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThread extends HandlerThread {

    public Handler handler;

    public WorkerThread() {
        super("");
    }

    public void createHandler() {
        handler = new Handler(getLooper(), new MessageLogCallback(this));
    }
}
