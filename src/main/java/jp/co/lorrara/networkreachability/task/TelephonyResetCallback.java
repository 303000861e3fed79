/*
 * Handler callback that acts on message 1001. It removes the task's phone-state listener and, from
 * API 31, its TelephonyCallback, then rebinds the telephony manager and refreshes the stored
 * telephony and cell data.
 */
package jp.co.lorrara.networkreachability.task;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class TelephonyResetCallback implements Handler.Callback {
    public final TelephonyTask task;

    public TelephonyResetCallback(TelephonyTask task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Other message codes are ignored here.
        if (message.what == 1001) {
            Logger2.logDebug(TelephonyTask.getTag(), "ResetTelephonyManager");
            TelephonyTask task = this.task;

            TelephonyManager manager = TelephonyTask.getTelephonyManager(task);
            if (manager != null) {
                TelephonyStateListener listener = TelephonyTask.getListener(task);
                if (listener != null) {
                    // Old registrations are removed before the rebind below, so old and new ones
                    // never coexist.
                    manager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }
            }

            manager = TelephonyTask.getTelephonyManager(task);
            if (manager != null) {
                TelephonyCallback callback = TelephonyTask.getTelephonyCallback(task);
                if (callback != null) {
                    // unregisterTelephonyCallback exists only from API 31, so on older releases
                    // the stored callback is left in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        manager.unregisterTelephonyCallback(callback);
                        TelephonyTask.clearTelephonyCallback(task);
                    }
                }
            }

            TelephonyTask.resetUpdatedCellId(task);
            TelephonyTask.callBindTelephonyManager(task);
            TelephonyTask.callSaveTelephonyInformation(task);
            TelephonyTask.callUpdateCellInfo(task);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
