/*
 * Receives the results of an asynchronous cell-info request and saves them into the task held by
 * cellInfoHolder through TelephonyTask.callSaveCellInfo. On error it logs a label for the error
 * code when an error callback is set. It then falls back to a synchronous getAllCellInfo on the
 * TelephonyManager taken from telephonyTask and saves that list into the same holder task. Results
 * go to cellInfoHolder.task, while the manager comes from telephonyTask.
 */
package jp.co.lorrara.networkreachability.task;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class CellInfoListener extends TelephonyManager.CellInfoCallback {

    public final TelephonyTask telephonyTask;
    public final TelephonyTaskRef cellInfoHolder;
    public final ErrorCallback errorCallback;

    public CellInfoListener(final TelephonyTask telephonyTask, final TelephonyTaskRef cellInfoHolder, ErrorCallback errorCallback) {
        super();
        this.telephonyTask = telephonyTask;
        this.cellInfoHolder = cellInfoHolder;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onCellInfo(List<CellInfo> cellInfo) {
        TelephonyTask.callSaveCellInfo(cellInfoHolder.task, cellInfo);
    }

    @Override
    public final void onError(int errorCode, Throwable detail) {
        super.onError(errorCode, detail);

        if (errorCallback != null) {
            int errorCodeDetail;
            // Maps the framework code to a local index. Code 2 (modem error) becomes 1 and logs
            // MODEM_ERROR, code 1 (timeout) becomes 2 and logs TIMEOUT, and any other code becomes
            // 3 and logs UNKNOWN. Only these three values arise, so one label is always logged.
            switch (errorCode) {
                case 2:
                    errorCodeDetail = 1;
                    break;
                case 1:
                    errorCodeDetail = 2;
                    break;
                default:
                    errorCodeDetail = 3;
                    break;
            }

            if (errorCodeDetail != 1) {
                if (errorCodeDetail != 2) {
                    if (errorCodeDetail != 3) {
                        throw null;
                    } else {
                        Logger2.logDebug(TelephonyTask.getTag(), "UNKNOWN");
                    }
                } else {
                    Logger2.logDebug(TelephonyTask.getTag(), "TIMEOUT");
                }
            } else {
                Logger2.logDebug(TelephonyTask.getTag(), "MODEM_ERROR");
            }
        }

        // This fallback runs on every error, whether or not errorCallback is set.
        final TelephonyManager telephonyManager = TelephonyTask.getTelephonyManager(telephonyTask);
        final List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
        TelephonyTask.callSaveCellInfo(cellInfoHolder.task, cellInfos);
    }
}
