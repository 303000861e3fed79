package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import jp.co.lorrara.networkreachability.eventbus.EventSubject;
import jp.co.lorrara.networkreachability.listener.StateListener;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;

/**
 * Keeps the radio state of the device in the shared sensor container while a test process runs:
 * network types, service state, LTE signal and cell id. An UPDATE_CELL_INFO_DATA event rebinds the
 * listeners so that fresh values are read at the end of a measurement.
 */
public final class TelephonyTask extends StoppableTask {
    public static final String UPDATE_CELL_INFO_DATA = "UPDATE_CELL_INFO_DATA";
    private static final String TAG = "t";

    public final Context context;
    public final Map sensorContainer;
    public final EventSubject eventBus;
    public final StateListener excludeCleansingListener;
    public TelephonyManager telephonyManager;
    public TelephonyStateListener listener;
    public TelephonyCallback telephonyCallback;
    public int radioNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    public String updatedCellId;
    public Handler handler;

    public TelephonyTask(Context context, Map sensorContainer, EventSubject eventBus, StateListener excludeCleansingListener) {
        this.context = context;
        this.sensorContainer = sensorContainer;
        this.eventBus = eventBus;
        this.excludeCleansingListener = excludeCleansingListener;
    }

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }
        Logger2.logDebug(TAG, "run");
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Message 1001 rebinds the telephony listeners (TelephonyResetCallback).
        handler = new Handler(Looper.myLooper(), new TelephonyResetCallback(this));
        eventBus.subscribe(UPDATE_CELL_INFO_DATA, handler, 1001);
        bindTelephonyManager();
        saveTelephonyInformation();
        updateCellInfo();
    }

    @Override
    public final void releaseResource() {
        Logger2.logDebug(TAG, "releaseResource");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (telephonyManager != null) {
            if (listener != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
            if (telephonyCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager.unregisterTelephonyCallback(telephonyCallback);
            }
        }
    }

    public final void bindTelephonyManager() {
        if (telephonyManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Display info needs READ_PHONE_STATE; without it only service state and signal are heard.
            telephonyCallback = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    ? new Android12TelephonyListener(this) : new Android12ServiceListener(this);
            telephonyManager.registerTelephonyCallback(new DirectExecutor(), telephonyCallback);
        } else {
            listener = new TelephonyStateListener(this);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
        }
    }

    public final void saveTelephonyInformation() {
        if (telephonyManager == null) {
            return;
        }
        sensorContainer.put("networkOperator", telephonyManager.getNetworkOperator());
        sensorContainer.put("carrierName", telephonyManager.getNetworkOperatorName());
        if (radioNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            radioNetworkType = telephonyManager.getDataNetworkType();
        }
        sensorContainer.put("radioNetworkType", radioNetworkType);
        sensorContainer.put("networkType", getNetworkType(radioNetworkType));
    }

    /**
     * 1 on Wi-Fi or Ethernet, 0 without a connection; on cellular 2 (2G), 3 (3G), 4 (LTE), 5 (NR
     * and NR over LTE, 21) and 0 for any other radio type.
     */
    public final int getNetworkType(int radioType) {
        if (NetworkUtils.isWifiOrEthernetActive(context)) {
            return 1;
        }
        if (NetworkUtils.isNotConnected(context)) {
            return 0;
        }
        switch (radioType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
            case 21:
                return 5;
            default:
                return 0;
        }
    }

    public final void saveServiceState(ServiceState serviceState) {
        sensorContainer.put("serviceState", serviceState.getState());
    }

    public final void saveSignalStrength(SignalStrength signalStrength) {
        List<CellSignalStrengthLte> lte = signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
        if (!lte.isEmpty()) {
            sensorContainer.put("lteRsrpV2", lte.get(0).getRsrp());
            sensorContainer.put("lteRsrqV2", lte.get(0).getRsrq());
        }
    }

    public final void saveCellLocation(CellLocation location) {
        sensorContainer.put("cellLocation", String.valueOf(location));
    }

    /**
     * The registered LTE cell gives the ECGI (PLMN followed by the 28-bit cell identity).
     */
    public final void saveCellInfo(List<CellInfo> cellInfos) {
        if (cellInfos == null) {
            return;
        }
        for (CellInfo cellInfo : cellInfos) {
            if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {
                CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
                updatedCellId = identity.getMccString() + identity.getMncString() + identity.getCi();
                sensorContainer.put("ecgi", updatedCellId);
            }
        }
    }

    public final void updateCellInfo() {
        if (telephonyManager == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            telephonyManager.requestCellInfoUpdate(new DirectExecutor(), new CellInfoListener(this, new TelephonyTaskRef(this), null));
        } else {
            saveCellInfo(telephonyManager.getAllCellInfo());
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static Context getContext(TelephonyTask task) {
        return task.context;
    }

    public static Map getSensorContainer(TelephonyTask task) {
        return task.sensorContainer;
    }

    public static TelephonyManager getTelephonyManager(TelephonyTask task) {
        return task.telephonyManager;
    }

    public static TelephonyStateListener getListener(TelephonyTask task) {
        return task.listener;
    }

    public static TelephonyCallback getTelephonyCallback(TelephonyTask task) {
        return task.telephonyCallback;
    }

    public static void clearTelephonyCallback(TelephonyTask task) {
        task.telephonyCallback = null;
    }

    public static void resetUpdatedCellId(TelephonyTask task) {
        task.updatedCellId = null;
    }

    public static StateListener getExcludeCleansingListener(TelephonyTask task) {
        return task.excludeCleansingListener;
    }

    public static int getRadioNetworkTypeField(TelephonyTask task) {
        return task.radioNetworkType;
    }

    public static void setRadioNetworkType(TelephonyTask task, int radioNetworkType) {
        task.radioNetworkType = radioNetworkType;
    }

    public static int invokeGetNetworkType(TelephonyTask task, int radioType) {
        return task.getNetworkType(radioType);
    }

    public static void callBindTelephonyManager(TelephonyTask task) {
        task.bindTelephonyManager();
    }

    public static void callUpdateCellInfo(TelephonyTask task) {
        task.updateCellInfo();
    }

    public static void callSaveTelephonyInformation(TelephonyTask task) {
        task.saveTelephonyInformation();
    }

    public static void invokeSaveTelephonyInformation(TelephonyTask task) {
        task.saveTelephonyInformation();
    }

    public static void callSaveServiceState(TelephonyTask task, ServiceState serviceState) {
        task.saveServiceState(serviceState);
    }

    public static void invokeSaveServiceState(TelephonyTask task, ServiceState serviceState) {
        task.saveServiceState(serviceState);
    }

    public static void callSaveSignalStrength(TelephonyTask task, SignalStrength signalStrength) {
        task.saveSignalStrength(signalStrength);
    }

    public static void invokeSaveSignalStrength(TelephonyTask task, SignalStrength signalStrength) {
        task.saveSignalStrength(signalStrength);
    }

    public static void callSaveCellLocation(TelephonyTask task, CellLocation location) {
        task.saveCellLocation(location);
    }

    public static void callSaveCellInfo(TelephonyTask task, List<CellInfo> cellInfos) {
        task.saveCellInfo(cellInfos);
    }
}
