/*
 * Receives Android 12 telephony callbacks for service state and signal strength. It passes each
 * one to the TelephonyTask, which saves the new value and then writes the telephony information. A
 * SecurityException from either save ends the callback quietly, so if the first save throws, the
 * information is not written.
 */
package jp.co.lorrara.networkreachability.task;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class Android12ServiceListener extends TelephonyCallback implements TelephonyCallback.ServiceStateListener,
                                                                          TelephonyCallback.SignalStrengthsListener {
    /**
     * Instantiates a new android 12 service state listener.
     *
     * @param telephonyTask the telephony task
     */
    public Android12ServiceListener(TelephonyTask telephonyTask) {
        this.telephonyTask = telephonyTask;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        Logger2.logInfo(TelephonyTask.getTag(), "Android12 onServiceStateChanged");
        try {
            TelephonyTask.invokeSaveServiceState(telephonyTask, serviceState);
            TelephonyTask.invokeSaveTelephonyInformation(telephonyTask);
        } catch (SecurityException e) {
            return;
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Logger2.logInfo(TelephonyTask.getTag(), "Android12 onSignalStrengthsChanged");
        try {
            TelephonyTask.invokeSaveSignalStrength(telephonyTask, signalStrength);
            TelephonyTask.invokeSaveTelephonyInformation(telephonyTask);
        } catch (SecurityException e) {
            return;
        }
    }

    /**
     * Task whose saved state every callback updates.
     */
    public final TelephonyTask telephonyTask;
}
