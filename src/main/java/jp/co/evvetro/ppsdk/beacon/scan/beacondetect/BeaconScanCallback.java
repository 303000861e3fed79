/*
 * Bluetooth LE scan callback that feeds iBeacon sightings into BeaconDetectManager.
 * BeaconScanUtils.parseIBeaconRecords parses the raw advertisement bytes of each single result. A
 * complete UUID, major and minor go with the RSSI to postMeshScan. Batch results are only passed
 * to the superclass.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.List;

public final class BeaconScanCallback extends ScanCallback {
    public final BeaconDetectManager beaconManager;

    public BeaconScanCallback(BeaconDetectManager beaconDetectManager) {
        this.beaconManager = beaconDetectManager;
    }

    @Override
    public final void onBatchScanResults(List list) {
        super.onBatchScanResults(list);
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // Only error code 1, ScanCallback.SCAN_FAILED_ALREADY_STARTED, triggers scheduleRefresh;
        // other failures are ignored.
        if (errorCode != 1) return;
        try {
            this.beaconManager.scheduleRefresh();
            return;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        try {
            if (result.getScanRecord() != null) {
                ScanRecord scanRecord = result.getScanRecord();
                byte[] bytes = scanRecord.getBytes();
                if (bytes.length != 0) {
                    ArrayList list = BeaconScanUtils.parseIBeaconRecords(bytes);
                    // The parser returns either an empty list or exactly uuid, major and minor, so
                    // a size above 2 means a full match.
                    if (2 < list.size()) {
                        String uuid = (String) list.get(0);
                        String major = (String) list.get(1);
                        String minor = (String) list.get(2);
                        int rssi = result.getRssi();
                        this.beaconManager.postMeshScan(uuid, major, minor, rssi);
                    }
                }
            }
           return;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
