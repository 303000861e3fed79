/*
 * Runs one network measurement and writes its results into a result map passed in by the caller.
 * It takes a snapshot of the cell information and picks one of two test URLs. For one network type
 * it also times TCP connects over the satellite network. It then runs the session test, notifies
 * event-bus subscribers and, after two pauses, takes a second cell snapshot. Session fields and
 * ping values go into result keys, and ping errors only fill keys the session left unset. Stop
 * requests are checked only at the start and before the session test.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Network;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.lorrara.networkreachability.eventbus.EventSubject;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;
import androidx.core.content.PermissionChecker;

public final class NetworkTask extends StoppableTask {

    public final Context context;
    /**
     * Filled in place; this task keeps no results of its own.
     */
    public final HashMap resultMap;
    public final int networkType;
    /**
     * Read for both snapshots and also written: run stores the current data activity here under
     * speedPhase.
     */
    public final Map cellInfo;
    public final EventSubject eventBus;

    public NetworkTask(Context context, EventSubject eventBus, HashMap resultMap, int networkType, Map cellInfo) {
        this.context = context;
        this.resultMap = resultMap;
        this.networkType = networkType;
        this.cellInfo = cellInfo;
        this.eventBus = eventBus;
    }

    /**
     * Copies seven cell keys into the result map. The start snapshot keeps their own names; when
     * bEndMeasure is true each gets an end prefix, so radioNetworkType becomes
     * endRadioNetworkType. A key missing from cellInfo is stored as null, not skipped.
     */
    public void recordCellInfo(boolean bEndMeasure) {
        // copy cell information into the result map
        HashMap resultMap = this.resultMap;
        if (bEndMeasure) {
            resultMap.put("endRadioNetworkType", this.cellInfo.get("radioNetworkType"));
            this.resultMap.put("endNetworkType", this.cellInfo.get("networkType"));
            this.resultMap.put("endLteRsrpV2", this.cellInfo.get("lteRsrpV2"));
            this.resultMap.put("endLteRsrqV2", this.cellInfo.get("lteRsrqV2"));
            this.resultMap.put("endDozeMode", this.cellInfo.get("dozeMode"));
            this.resultMap.put("endPowerSaveMode", this.cellInfo.get("powerSaveMode"));
            this.resultMap.put("endEcgi", this.cellInfo.get("ecgi"));
        } else {
            resultMap.put("radioNetworkType", this.cellInfo.get("radioNetworkType"));
            this.resultMap.put("networkType", this.cellInfo.get("networkType"));
            this.resultMap.put("lteRsrpV2", this.cellInfo.get("lteRsrpV2"));
            this.resultMap.put("lteRsrqV2", this.cellInfo.get("lteRsrqV2"));
            this.resultMap.put("dozeMode", this.cellInfo.get("dozeMode"));
            this.resultMap.put("powerSaveMode", this.cellInfo.get("powerSaveMode"));
            this.resultMap.put("ecgi", this.cellInfo.get("ecgi"));
        }
    }

    @Override
    public void run() {
        if (isStopped()) {
            return;
        }

        Logger2.logDebug("n", "run");

        // Without INTERNET the run ends with nothing recorded, not even the start snapshot.
        if (PermissionChecker.checkSelfPermission(this.context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            Logger2.logError("n", "INTERNET permission is required.");
            return;
        }

        recordCellInfo(false);
        Object currentNetworkType = cellInfo.get("networkType");
        String host = "https://speedtest.example/test.gif";
        // The second URL is used only when networkType is 12, 19 or 52 and the cell value is an
        // Integer other than 1. A null or non-Integer value keeps the default URL.
        if ((this.networkType == 12 || this.networkType == 19 || this.networkType == 52)
                && currentNetworkType instanceof Integer
                && ((Integer) currentNetworkType).intValue() != 1) {
            host = "https://speedtest.example/latency_test/latency_file.dat";
        }

        URL url = null;
        try {
            url = new URL(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Reached only after a MalformedURLException, which was already printed; the start
        // snapshot stays in the map.
        if (url == null) {
            Logger2.logError("n", "Wrong URL format.");
            return;
        }

        PingResult pingResult;

        // get telephony
        TelephonyManager phoneMgr = null;
        phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        cellInfo.put("speedPhase", phoneMgr.getDataActivity());

        Logger2.logDebug("n", "testStartDataActivity: " + cellInfo.get("speedPhase"));

        // Only networkType 50 pings. Three connects are made and only the last result is kept. Any
        // other type leaves pingResult null, which skips the whole ping block below.
        if (this.networkType == 50) {
            pingResult = new PingResult();
            // If this is null, TcpPing uses a plain socket on the default network.
            Network satellite = NetworkUtils.getSatelliteNetwork(context);
            for (int i = 0; i < 3; i++) {
                pingResult = TcpPing.pingHost(url.getHost(), satellite);
            }
        } else {
            pingResult = null;
        }

        // A stop during pinging skips the session test, leaving only the start snapshot and
        // speedPhase.
        if (isStopped()) {
            return;
        }

        // No stop checks follow, so once the session test starts the run always goes on to write
        // its results.
        SessionRecord sessionRecord = NetworkTestRunner.runTest(context, host);
        try {
            // An interrupt only cuts this pause short; the run carries on.
            Thread.sleep(1500);
        } catch (InterruptedException e) {

        }
        // Subscribers get the session's expireDate as the end time, or the current time when the
        // session set none.
        Logger2.logInfo("EVENT_TAG", "NetworkTask update cell info.(two)");

        // calculate the end measure time
        Date updateTime = sessionRecord.expireDate != null
                ? sessionRecord.expireDate
                : new Date();
        // notify to update cell information
        eventBus.notifySubscribers(TelephonyTask.UPDATE_CELL_INFO_DATA, updateTime.getTime());

        // A second pause separates the notification from the end snapshot taken below.
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {

        }

        Logger2.logDebug("n", "RF Wait time end.");
        recordCellInfo(true);
        HashMap resultMap = this.resultMap;
        // Result keys follow the session record fields as mapped here, for example startTimeMillis
        // to latencyTime and count to responseCode. These puts overwrite any earlier values and
        // may store null.
        resultMap.put("latencyTime", sessionRecord.startTimeMillis);
        resultMap.put("latencyUrl", sessionRecord.name);
        resultMap.put("responseCode", sessionRecord.count);
        resultMap.put("startTestAt", sessionRecord.createdDate);
        resultMap.put("midTestAt", sessionRecord.updatedDate);
        resultMap.put("endTestAt", sessionRecord.expireDate);
        resultMap.put("latencyRunTime", sessionRecord.endTimeMillis);
        Logger2.logDebug("n", "latencyRunTime:" + resultMap.get("latencyRunTime"));

        resultMap.put("connectionRunTime", sessionRecord.durationMillis);
        Logger2.logDebug("n", "connectionRunTime:" + resultMap.get("connectionRunTime"));
        resultMap.put("speedSize", sessionRecord.status);
        Logger2.logDebug("n", "speedSize:" + resultMap.get("speedSize"));
        // The error keys are set only for non-null values, so their presence marks a session
        // error; the ping block relies on that.
        if (sessionRecord.sessionId != null) {
            resultMap.put("errorCode", sessionRecord.sessionId);
        }
        if (sessionRecord.externalId != null) {
            resultMap.put("errorInfo", sessionRecord.externalId);
            Logger2.logDebug("n", "errorInfo:" + resultMap.get("errorInfo"));
        }

        // Ping values never replace a session error: errorInfo and errorCode are taken from the
        // ping only when the key is absent.
        if (pingResult != null) {
            // ping values fill only what the test did not set
            if (null != pingResult.errorInfo &&
                    !resultMap.containsKey("errorInfo")) {
                resultMap.put("errorInfo", pingResult.errorInfo);
                Logger2.logDebug("n", "pingErrorInfo:" + resultMap.get("errorInfo"));
            }

            if (null != pingResult.errorCode &&
                    !resultMap.containsKey("errorCode")) {
                resultMap.put("errorCode", pingResult.errorCode);
                Logger2.logDebug("n", "pingErrorCode:" + resultMap.get("errorCode"));
            }

            int result;
            // Maps the ping error code to a result value: -3001 gives 12, -3002 gives 11 and -3999
            // gives 100. Anything else, including the success code 0, an empty code or a null
            // code, gives 8.
            switch (TextUtils.isEmpty(pingResult.errorCode) ? "0" : pingResult.errorCode) {
                case "-3001":
                    result = 12;
                    break;
                case "-3002":
                    result = 11;
                    break;
                case "-3999":
                    result = 100;
                    break;
                default:
                    result = 8;
                    break;
            }
            resultMap.put("pingResult", result);
            Logger2.logDebug("n", "pingResult:" + resultMap.get("pingResult"));

            // in milliseconds.
            // only non-negative values are reported
            resultMap.put("pingRtt", pingResult != null
                    && pingResult.rttMillis != null
                    && pingResult.rttMillis >= 0 ? pingResult.rttMillis : null);
            // pingRttNanoTime below is stored unfiltered. For a failed connect it holds the time
            // until the failure, roughly 2,000,000,000 ns for a 2 s timeout.
            Logger2.logDebug("n", "pingRtt:" + resultMap.get("pingRtt"));

            // nanoseconds
            resultMap.put("pingRttNanoTime", pingResult.rttNanos);
        }
    }
}
