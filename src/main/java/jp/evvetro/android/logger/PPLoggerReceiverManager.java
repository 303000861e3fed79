package jp.evvetro.android.logger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import jp.evvetro.android.logger.cooperation.PPLoggerScreenReceiver;

/**
 * Registers the logger's screen receiver while the app runs (written from its caller,
 * PPLoggerCooperationManager): from Android 8 the screen on/off broadcasts reach only receivers
 * registered at run time. Registered once per process.
 */
public final class PPLoggerReceiverManager {
    private static PPLoggerScreenReceiver sScreenReceiver;

    private PPLoggerReceiverManager() {
    }

    public static synchronized void registerScreenReceiver(Context context) {
        if (sScreenReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        sScreenReceiver = new PPLoggerScreenReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(sScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(sScreenReceiver, filter);
        }
    }
}
