/*
 * Forwards legacy PhoneStateListener callbacks to its TelephonyTask. Each cell-location,
 * service-state or signal-strength change is saved through the matching TelephonyTask helper,
 * followed by callSaveTelephonyInformation. A SecurityException from either helper is swallowed,
 * so that update is skipped and the callback returns normally.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import androidx.core.content.ContextCompat;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class TelephonyStateListener extends PhoneStateListener {

    public final TelephonyTask task;

    public TelephonyStateListener(final TelephonyTask task) {
        this.task = task;
    }

    @Override
    public final void onCellLocationChanged(CellLocation location) {
        // Without ACCESS_FINE_LOCATION, the cell-location change is ignored entirely, including
        // the super call and the log line.
        if (ContextCompat.checkSelfPermission(TelephonyTask.getContext(task), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            super.onCellLocationChanged(location);
            Logger2.logDebug(TelephonyTask.getTag(), "onCellLocationChanged");
            // If callSaveCellLocation throws SecurityException, callSaveTelephonyInformation is
            // skipped for this event too; the same holds in the two callbacks below.
            try {
                TelephonyTask.callSaveCellLocation(task, location);
                TelephonyTask.callSaveTelephonyInformation(task);
            } catch (SecurityException unused) {
            }
        }
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        Logger2.logDebug(TelephonyTask.getTag(), "onServiceStateChanged");
        try {
            TelephonyTask.callSaveServiceState(task, serviceState);
            TelephonyTask.callSaveTelephonyInformation(task);
        } catch (SecurityException unused) {
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        Logger2.logDebug(TelephonyTask.getTag(), "onSignalStrengthsChanged");
        try {
            TelephonyTask.callSaveSignalStrength(task, signalStrength);
            TelephonyTask.callSaveTelephonyInformation(task);
        } catch (SecurityException unused) {
        }
    }
}
