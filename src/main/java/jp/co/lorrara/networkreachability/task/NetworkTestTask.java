/*
 * Runs one network test cycle. It records radio and power state from the shared eventData map,
 * measures speed with ThroughputManager and copies the result fields back into eventData. It then
 * notifies event bus subscribers to update cell info and records the state again under
 * end-prefixed keys. cellInfoSnapshot thus ends up with a before and after view around the
 * measurement. releaseResource cancels a measurement if this task started one.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.lorrara.networkreachability.eventbus.EventSubject;
import jp.co.lorrara.networkreachability.throughput.SpeedResult;
import jp.co.lorrara.networkreachability.throughput.ThroughputManager;
import jp.co.lorrara.networkreachability.throughput.spms.SpmsTools;
import jp.co.lorrara.networkreachability.utils.Logger2;

import androidx.core.content.PermissionChecker;

public final class NetworkTestTask extends StoppableTask {
    private static final String CLASS_NAME = "e";
    public final Context context;
    public final EventSubject eventBus;
    public final Map eventData;
    public final HashMap cellInfoSnapshot;

    /**
     * Set only once run reaches a measurement; releaseResource uses it as the sign that a
     * measurement may be in progress.
     */
    public ThroughputManager throughputTester;

    public NetworkTestTask(Context context, EventSubject eventBus, HashMap cellInfoSnapshot, Map eventData) {
        this.context = context;
        this.eventData = eventData;
        this.cellInfoSnapshot = cellInfoSnapshot;
        this.eventBus = eventBus;
    }

    /**
     * Copies the same seven eventData entries into cellInfoSnapshot. With toLast false they keep
     * their names; with true each gets an "end" prefix (networkType becomes endNetworkType), so
     * the second call does not overwrite the first. Keys missing from eventData are stored as
     * null.
     */
    public void recordSnapshot(boolean toLast) {
        if (toLast) {
            this.cellInfoSnapshot.put("endRadioNetworkType",  eventData.get("radioNetworkType"));
            this.cellInfoSnapshot.put("endNetworkType",       eventData.get("networkType"));
            this.cellInfoSnapshot.put("endLteRsrpV2",         eventData.get("lteRsrpV2"));
            this.cellInfoSnapshot.put("endLteRsrqV2",         eventData.get("lteRsrqV2"));
            this.cellInfoSnapshot.put("endDozeMode",          eventData.get("dozeMode"));
            this.cellInfoSnapshot.put("endPowerSaveMode",     eventData.get("powerSaveMode"));
            this.cellInfoSnapshot.put("endEcgi",              eventData.get("ecgi"));
        } else {
            this.cellInfoSnapshot.put("radioNetworkType",   eventData.get("radioNetworkType"));
            this.cellInfoSnapshot.put("networkType",        eventData.get("networkType"));
            this.cellInfoSnapshot.put("lteRsrpV2",          eventData.get("lteRsrpV2"));
            this.cellInfoSnapshot.put("lteRsrqV2",          eventData.get("lteRsrqV2"));
            this.cellInfoSnapshot.put("dozeMode",           eventData.get("dozeMode"));
            this.cellInfoSnapshot.put("powerSaveMode",      eventData.get("powerSaveMode"));
            this.cellInfoSnapshot.put("ecgi",               eventData.get("ecgi"));
        }
    }

    @Override
    public void run() {
        // A task stopped before it starts does nothing, not even the first snapshot.
        if (isStopped()) {
            return;
        }

        Logger2.logDebug(CLASS_NAME, "run");

        // Without INTERNET permission the task returns before any snapshot, leaving both maps
        // unchanged.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            Logger2.logError(CLASS_NAME, "INTERNET permission is required.");
            return;
        }

        // 1. 最初の電波取得
        recordSnapshot(false);

        // 3. speed
        SpeedResult speedResult = null;

        Object networkType = eventData.get("networkType");
        // The speed test runs only when eventData holds a networkType, and that value must be an
        // Integer because it is cast both for logging and for measure. The second argument to
        // measure is 0 here and 2 in ThroughputTask.
        if (networkType != null) {
            throughputTester = new ThroughputManager(context);
            Logger2.logDebug(CLASS_NAME, "NetworkType:" + ((Integer) networkType));
            speedResult = throughputTester.measure((int) networkType, 0);
            if (null != speedResult) {
                this.eventData.put(  "speedParameterKey", speedResult.measureKey);
                this.eventData.put(  "speedStartAt", speedResult.startTime);
                this.eventData.put(  "speedEndAt", speedResult.endTime);
                // Elapsed milliseconds, or null if either timestamp is missing; for example, a
                // start at 10000 ms and an end at 12500 ms give 2500.
                this.eventData.put(  "speedTime", (speedResult.startTime != null && speedResult.endTime != null) ? speedResult.endTime.getTime() - speedResult.startTime.getTime() : null);
                this.eventData.put(  "speedStatus", speedResult.status);
                this.eventData.put(  "speedValue", speedResult.actualSpeed);
                this.eventData.put(  "speedErrorCode", speedResult.resultCode);
                this.eventData.put(  "speedPacketLossRate", speedResult.packetLossPct);
                this.eventData.put(  "speedApiVer", speedResult.apiVersion);
                this.eventData.put(  "speedSize", speedResult.dataSize);
                this.eventData.put(  "speedPhase", speedResult.phase);
                this.eventData.put(  "udpFirstPacketRtt", speedResult.udpFirstPacketRtt);
                this.eventData.put(  "speedJitter", speedResult.jitter);
                // When the process time is missing or not positive, speedRunTime is left out of
                // the map rather than stored as null or zero.
                if (speedResult.processTime != null && speedResult.processTime > 0) {
                    this.eventData.put(  "speedRunTime", speedResult.processTime);
                }
            }
        }


        try {
            // An interrupt only shortens the wait; the run still goes on to the notification and
            // the end snapshot.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }

        // The notification carries the measurement end time in epoch milliseconds, or the current
        // time if there was no measurement or no end time.
        Date endAt = null == speedResult || null == speedResult.endTime ? new Date() : speedResult.endTime;

        // 4. update data
        Logger2.logInfo("EVENT_TAG", "DownloadTask update cell info.(two)");
        eventBus.notifySubscribers(TelephonyTask.UPDATE_CELL_INFO_DATA, endAt.getTime());

        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }

        Logger2.logDebug(CLASS_NAME, "RF Wait time end.");
        // Taken after the notification and a second 1.5 s wait, so the end-prefixed values are
        // read from eventData later than the start values.
        recordSnapshot(true);
    }

    @Override
    public void releaseResource() {
        Logger2.logDebug(CLASS_NAME, "releaseResource");

        // Cancels through the shared SpmsTools instance rather than this task's manager, and only
        // if this task created a manager.
        if (this.throughputTester != null) {
            SpmsTools.instance.cancel();
        }
    }

}
