/*
 * Receives Android 12 telephony callbacks and records them on a TelephonyTask. Service-state and
 * signal-strength changes are saved, then the telephony information is written, and a
 * SecurityException ends the callback quietly. Display-info changes update the task's radio and
 * network type values in its sensor container. When display info shows NR the radio type becomes
 * 21, while other types are taken only while the radio type is still unknown. With cleansing-log
 * exclusion enabled, a derived network type of 1 stops the test tasks.
 */
package jp.co.lorrara.networkreachability.task;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class Android12TelephonyListener extends TelephonyCallback implements TelephonyCallback.ServiceStateListener,
                                                                            TelephonyCallback.SignalStrengthsListener,
                                                                            TelephonyCallback.DisplayInfoListener {
    /**
     * Instantiates a new android 12 service state listener.
     *
     * @param telephonyTask the telephony task
     */
    public Android12TelephonyListener(TelephonyTask telephonyTask) {
        this.telephonyTask = telephonyTask;
    }

    public void onServiceStateChanged(ServiceState serviceState) {
        Logger2.logInfo(TelephonyTask.getTag(), "Android12 onServiceStateChanged");
        try {
            TelephonyTask.invokeSaveServiceState(telephonyTask, serviceState);
            TelephonyTask.invokeSaveTelephonyInformation(telephonyTask);
        } catch (SecurityException e) {
            return;
        }
    }

    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Logger2.logInfo(TelephonyTask.getTag(), "Android12 onSignalStrengthsChanged");
        try {
            TelephonyTask.invokeSaveSignalStrength(telephonyTask, signalStrength);
            TelephonyTask.invokeSaveTelephonyInformation(telephonyTask);
        } catch (SecurityException e) {
            return;
        }
    }

    public final TelephonyTask telephonyTask;

    /**
     * No SecurityException is caught here, unlike the other two callbacks.
     */
    public void onDisplayInfoChanged(android.telephony.TelephonyDisplayInfo telephonyDisplayInfo) {
        String TAG = TelephonyTask.getTag();
        Logger2.logInfo(TAG, "Android12 onDisplayInfoChanged");
        Logger2.logDebug(TAG, telephonyDisplayInfo.toString());
        // The override type is recorded on every call, before either branch.
        TelephonyTask.getSensorContainer(telephonyTask).put("overrideNetworkType", telephonyDisplayInfo.getOverrideNetworkType());
        // An NR display type sets radioNetworkType to 21 even when a radio type is already known,
        // then derives networkType from 21.
        if (telephonyDisplayInfo.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
            TelephonyTask.setRadioNetworkType(telephonyTask, 21);
            TelephonyTask.getSensorContainer(telephonyTask).put("radioNetworkType", 21);
            int mNetworkType = TelephonyTask.invokeGetNetworkType(telephonyTask, TelephonyTask.getRadioNetworkTypeField(telephonyTask));
            TelephonyTask.getSensorContainer(telephonyTask).put("networkType", mNetworkType);
            if (AppSettings.isCleansingLogExcluded(TelephonyTask.getContext(telephonyTask))) {
                // The listener is cast to NetworkTestingProcess, so it has to be one; stopTasks
                // ends the run and the method returns.
                if (mNetworkType == 1) {
                    ((NetworkTestingProcess) TelephonyTask.getExcludeCleansingListener(telephonyTask)).stopTasks();
                    return;
                }
            }
        } else if(TelephonyTask.getRadioNetworkTypeField(telephonyTask) == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            TelephonyTask.setRadioNetworkType(telephonyTask, telephonyDisplayInfo.getNetworkType());
            TelephonyTask.getSensorContainer(telephonyTask).put("radioNetworkType", telephonyDisplayInfo.getNetworkType());
            int mNetworkType = TelephonyTask.invokeGetNetworkType(telephonyTask, telephonyDisplayInfo.getNetworkType());
            TelephonyTask.getSensorContainer(telephonyTask).put("networkType", mNetworkType);
            if (AppSettings.isCleansingLogExcluded(TelephonyTask.getContext(telephonyTask))) {
                if (mNetworkType == 1) {
                    ((NetworkTestingProcess) TelephonyTask.getExcludeCleansingListener(telephonyTask)).stopTasks();
                    return;
                }
            }
        }
    }
}
