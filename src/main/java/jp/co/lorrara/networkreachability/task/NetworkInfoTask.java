/*
 * Measures throughput for the current network type and records the cell conditions before and
 * after the measurement in a shared report map. run copies cellInfo into plain keys and runs
 * ThroughputManager.measure when a networkType is known. It then copies the SpeedResult fields
 * into the report, waits, notifies subscribers to update cell info, waits again, and copies
 * cellInfo once more under end-prefixed keys. This class only reads cellInfo, so the end values
 * differ from the start values only if something else updates that map in the meantime.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.lorrara.networkreachability.eventbus.EventSubject;
import jp.co.lorrara.networkreachability.throughput.SpeedResult;
import jp.co.lorrara.networkreachability.throughput.ThroughputManager;
import jp.co.lorrara.networkreachability.throughput.spms.SpmsTools;
import jp.co.lorrara.networkreachability.utils.Logger2;

import androidx.core.content.PermissionChecker;

public final class NetworkInfoTask extends StoppableTask {

    public final Context context;
    public final Map cellInfo;
    public final HashMap report;
    public final EventSubject eventBus;

    public NetworkInfoTask(Context paramContext, EventSubject paramPublisher, HashMap paramHashMap, Map paramMap) {
        this.context = paramContext;
        this.cellInfo = paramMap;
        this.report = paramHashMap;
        this.eventBus = paramPublisher;
    }

    /**
     * When isLoop is true, the same seven cellInfo entries are written under end-prefixed keys, so
     * the start values stay in the report. Entries missing from cellInfo are stored as null
     * values.
     */
    public final void recordCellInfo(boolean isLoop) {
        if (isLoop) {
            this.report.put("endRadioNetworkType", this.cellInfo.get("radioNetworkType"));
            this.report.put("endNetworkType", this.cellInfo.get("networkType"));
            this.report.put("endLteRsrpV2", this.cellInfo.get("lteRsrpV2"));
            this.report.put("endLteRsrqV2", this.cellInfo.get("lteRsrqV2"));
            this.report.put("endDozeMode", this.cellInfo.get("dozeMode"));
            this.report.put("endPowerSaveMode", this.cellInfo.get("powerSaveMode"));
            this.report.put("endEcgi", this.cellInfo.get("ecgi"));
        } else {
            this.report.put("radioNetworkType", this.cellInfo.get("radioNetworkType"));
            this.report.put("networkType", this.cellInfo.get("networkType"));
            this.report.put("lteRsrpV2", this.cellInfo.get("lteRsrpV2"));
            this.report.put("lteRsrqV2", this.cellInfo.get("lteRsrqV2"));
            this.report.put("dozeMode", this.cellInfo.get("dozeMode"));
            this.report.put("powerSaveMode", this.cellInfo.get("powerSaveMode"));
            this.report.put("ecgi", this.cellInfo.get("ecgi"));
        }
    }

    @Override
    public final void releaseResource() {
        Logger2.logDebug("e1", "releaseResource");
        // Cancellation goes to the shared SpmsTools instance rather than to speedTester. The null
        // check skips it when run never started a measurement.
        if (speedTester != null) {
            SpmsTools localSpmsTools = SpmsTools.instance;
            localSpmsTools.cancel();
        }
    }

    /**
     * Set in run only when networkType is present. Otherwise it stays null, which releaseResource
     * uses to skip cancelling.
     */
    public ThroughputManager speedTester;

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }

        Logger2.logDebug("e1", "run");

        // 0 is PackageManager.PERMISSION_GRANTED. Without INTERNET permission, the report receives
        // no entries at all.
        if (PermissionChecker.checkSelfPermission(context, "android.permission.INTERNET") != 0) {
            Logger2.logError("e1", "INTERNET permission is required.");
            return;
        }

        this.recordCellInfo(false);

        SpeedResult speedResult = null;
        // The cast requires networkType to be stored as an Integer; any other type throws
        // ClassCastException.
        Integer localInteger = (Integer) this.cellInfo.get("networkType");
        if (localInteger != null) {
            this.speedTester = new ThroughputManager(this.context);
            int i = localInteger.intValue();
            Logger2.logDebug("e1", "NetworkType:" + i);
            // measure blocks this thread until it returns. A null result leaves every speed key
            // absent from the report.
            speedResult = this.speedTester.measure(i, 1);
            if (speedResult != null) {
                this.report.put("speedParameterKey", speedResult.measureKey);
                this.report.put("speedStartAt", speedResult.startTime);
                this.report.put("speedEndAt", speedResult.endTime);
                // Duration in milliseconds. For example, startTime at 1000 ms and endTime at 3500
                // ms give 2500. The value is null if either date is missing.
                this.report.put("speedTime", speedResult.startTime != null && speedResult.endTime != null ? speedResult.endTime.getTime() - speedResult.startTime.getTime() : null);
                this.report.put("speedStatus", speedResult.status);
                this.report.put("speedValue", speedResult.actualSpeed);
                this.report.put("speedErrorCode", speedResult.resultCode);
                this.report.put("speedPacketLossRate", speedResult.packetLossPct);
                this.report.put("speedApiVer", speedResult.apiVersion);
                this.report.put("speedSize", speedResult.dataSize);
                // speedRunTime is written only for a positive value, so a time of 0 or null leaves
                // the key absent.
                if ((speedResult.processTime != null) && (speedResult.processTime > 0D)) {
                    this.report.put("speedRunTime", speedResult.processTime);
                }
            }
        }

        try {
            // The interrupt is swallowed and its flag is cleared, so an interrupt only cuts this
            // pause short and the run continues.
            Thread.sleep(1500L);
        } catch (InterruptedException localInterruptedException) {
        }

        Logger2.logInfo("EVENT_TAG", "UploadTask update cell info.(two)");
        // The timestamp sent to subscribers is the speed test's end time, or the current time when
        // there was no result or no end time.
        Date localDate = (speedResult == null) || (speedResult.endTime == null) ? new Date() : speedResult.endTime;
        this.eventBus.notifySubscribers(TelephonyTask.UPDATE_CELL_INFO_DATA, localDate.getTime());
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
        }

        Logger2.logDebug("e1", "RF Wait time end.");

        // Taken about 3 s after the measurement, following two 1.5 s pauses, so the end values
        // reflect any change made to cellInfo after the notification.
        this.recordCellInfo(true);
    }
}
