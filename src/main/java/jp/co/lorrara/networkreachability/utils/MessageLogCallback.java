/*
 * Logs the what code of each message at debug level and returns true, so the Handler's own
 * handleMessage never runs; the WorkerThread argument is not kept.
 */
package jp.co.lorrara.networkreachability.utils;

import android.os.Handler;
import android.os.Message;

public final class MessageLogCallback implements Handler.Callback {

    public MessageLogCallback(final WorkerThread workerThread) {
    }

    @Override
    public boolean handleMessage(final Message msg) {

        Logger2.logDebug("", "processing " + msg.what);

        return true;
    }
}
