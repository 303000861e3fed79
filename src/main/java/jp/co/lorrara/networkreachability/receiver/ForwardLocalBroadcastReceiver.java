package jp.co.lorrara.networkreachability.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Forwards every broadcast it receives through LocalBroadcastManager for the receiving context.
 */
public class ForwardLocalBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static class receiving a broadcast and resending it as a local broadcast within the application
     */
    public ForwardLocalBroadcastReceiver() {
        /* empty */
    }


    @Override
    public final void onReceive(final Context ctx, final Intent intent) {
        // A null context or intent is only logged, and nothing is forwarded.
        if (ctx == null || intent == null) {
            Log.e("ForwardLocalBroadcastReceiver", "ctx/intent null");
        } else {
            Intent modIntent = new Intent(intent);
            modIntent.setComponent(null);
            LocalBroadcastManager
                .getInstance(ctx).sendBroadcast(modIntent);
        }
    }
}
