package jp.co.lorrara.networkreachability.throughput;

import java.util.Date;

/**
 * One speed measurement. resultCode is 8 on success and 100 (or 11/12) on failure; the other
 * fields stay null until the measurement sets them.
 */
public final class SpeedResult {
    public Date startTime;
    public Date endTime;
    public Integer measureKey;
    public int resultCode;
    public String status;
    public String apiVersion;
    public String responseCode;
    public Double actualSpeed;
    public Double processTime;
    public Float phase;
    public Double packetLossPct;
    public Double smallPacketLossRate;
    public Long turnAroundTime;
    public Long dataSize;
    public Float udpRttMin;
    public Float udpRttJitter;
    public Float udpPacketLossRate;
    public Long udpFirstPacketRtt;
    public Float jitter;

    /**
     * Empties every measured value, so a following measurement starts from a blank result.
     */
    public final void clear() {
        startTime = null;
        endTime = null;
        measureKey = null;
        resultCode = 0;
        status = null;
        apiVersion = null;
        responseCode = null;
        actualSpeed = null;
        processTime = null;
        phase = null;
        packetLossPct = null;
        smallPacketLossRate = null;
        turnAroundTime = null;
        dataSize = null;
        udpRttMin = null;
        udpRttJitter = null;
        udpPacketLossRate = null;
        udpFirstPacketRtt = null;
        jitter = null;
    }
}
