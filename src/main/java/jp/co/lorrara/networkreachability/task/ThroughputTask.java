/*
 * Runs a throughput measurement for the network type found in results and writes the UDP minimum
 * round-trip time, jitter and packet loss rate back into the same map. It calls
 * ThroughputManager.measure with 2 as the second argument. releaseResource cancels a measurement
 * in progress through the shared SpmsTools instance.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

import jp.co.lorrara.networkreachability.throughput.SpeedResult;
import jp.co.lorrara.networkreachability.throughput.ThroughputManager;
import jp.co.lorrara.networkreachability.throughput.spms.SpmsTools;
import jp.co.lorrara.networkreachability.utils.Logger2;

import androidx.core.content.PermissionChecker;

public final class ThroughputTask extends StoppableTask {
    private static final String CLASS_NAME = "c1";
    public final Context context;
    public final Map results;
    public ThroughputManager throughputTester;
    public ThroughputTask(Context context, Map results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public void run() {
        if (isStopped()) {
            return;
        }

        Logger2.logDebug(CLASS_NAME, "run");

        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            Logger2.logError(CLASS_NAME, "INTERNET permission is required.");
            return;
        }

        Object networkType = results.get("networkType");
        // A networkType, when present, must be an Integer; without one no measurement is made and
        // results gets no UDP keys.
        if (networkType != null) {
            throughputTester = new ThroughputManager(context);
            Logger2.logDebug(CLASS_NAME, "NetworkType:" + ((Integer) networkType));
            final SpeedResult result = throughputTester.measure((int) networkType, 2);
            // Only these three fields are taken, and a null result leaves results unchanged.
            if (null != result) {
                results.put("udpPingRtt", result.udpRttMin);
                results.put("udpPingJitter", result.udpRttJitter);
                results.put("udpPacketLossRate", result.udpPacketLossRate);
            }
        }

        try {
            // The task ends with a 1.5 s pause; an interrupt shortens it without raising an error.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void releaseResource() {
        Logger2.logDebug(CLASS_NAME, "releaseResource");

        // Only a task that created a manager cancels the shared measurement.
        if (this.throughputTester != null) {
            SpmsTools.instance.cancel();
        }
    }
}
