package jp.co.telsaro.wgwifikit.internal.shared.traffic;

import android.net.TrafficStats;

import java.util.Calendar;

/**
 * Cumulative Wi-Fi traffic counters read at one time: the device totals less the mobile ones.
 */
public final class WifiTrafficMeasurement {
    private final Calendar mMeasuredAt;
    private final Long mTransmitted;
    private final Long mReceived;

    public WifiTrafficMeasurement(Calendar measuredAt, Long transmitted, Long received) {
        mMeasuredAt = measuredAt;
        mTransmitted = transmitted;
        mReceived = received;
    }

    public static WifiTrafficMeasurement measurement() {
        long tx = Math.max(0, TrafficStats.getTotalTxBytes() - Math.max(0, TrafficStats.getMobileTxBytes()));
        long rx = Math.max(0, TrafficStats.getTotalRxBytes() - Math.max(0, TrafficStats.getMobileRxBytes()));
        return new WifiTrafficMeasurement(Calendar.getInstance(), tx, rx);
    }

    public Calendar measuredAt() {
        return mMeasuredAt;
    }

    public Traffic transmitted() {
        return new Traffic(mTransmitted);
    }

    public Traffic received() {
        return new Traffic(mReceived);
    }

    public Traffic total() {
        return new Traffic(mTransmitted + mReceived);
    }
}
