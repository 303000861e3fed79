/*
 * Handles the delayed message that LooperReceiver posts. The message carries a Context, and when
 * the scheduled-logging flag and expand logging are both on, it sends the looper action as an
 * explicit broadcast to LooperReceiver. LooperReceiver then posts the next message, so the two
 * keep a loop going that ends once either setting reads false.
 */
package jp.co.lorrara.networkreachability.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;

public final class LooperMessageCallback implements Handler.Callback {
    public LooperMessageCallback() {
    }

    @Override
    public boolean handleMessage(Message message) {
        // LooperReceiver always puts the receiving Context in obj, so this cast relies on messages
        // coming only from that handler.
        Context context = (Context) message.obj;
        boolean isLoggingScheduled = new LorraraPreferences(context).preferences.getBoolean("pref_is_logging_scheduled", false);
        if (isLoggingScheduled && AppSettings.isExpandLogEnabled(context)) {
            Intent localIntent = new Intent("jp.co.lorrara.networkreachability.ACTION_LOOPER");
            localIntent.setComponent(new ComponentName(context.getPackageName(),
                    "jp.co.lorrara.networkreachability.receiver.LooperReceiver"));
            context.sendBroadcast(localIntent);
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs; LooperReceiver's handler is a plain Handler, whose default does nothing.
        return false;
    }
}
