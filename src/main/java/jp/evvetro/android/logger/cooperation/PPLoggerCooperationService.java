package jp.evvetro.android.logger.cooperation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.evvetro.android.logger.PPLoggerReceiverManager;

/**
 * Keeps the logger's screen receiver registered below Android 8 (written from its caller,
 * PPLoggerCooperationManager, which starts and stops it there; from Android 8 a job does this).
 */
public final class PPLoggerCooperationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PPLoggerReceiverManager.registerScreenReceiver(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
