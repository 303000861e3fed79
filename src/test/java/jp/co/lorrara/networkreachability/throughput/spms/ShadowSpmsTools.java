package jp.co.lorrara.networkreachability.throughput.spms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the throughput measurement's native library "SpmsToolsLib" (a device .so that no
 * registry serves), for every Robolectric run: nothing is loaded (Robolectric makes the class's
 * System.loadLibrary a no-op), and a measurement sends trains of 10 UDP probes ("conKey seq ",
 * padded) to the host and port the measurement server gave and times their echoes. A probe waits
 * up to the server's timeout (ms) for its echo, else it is lost. Measurement 5 (UDP ping): small
 * probes give udpRttMin, udpRttJitter (mean change between consecutive round trips, ms),
 * rttOnFirstPacket and udpPacketLossRate (lost / sent). Measurement 1 (latency): small probes, then
 * large ones: actual (Mbit/s the large echoes carried over their round trips), proc_time (ms),
 * phase (trains sent), packet_loss_pct (large, %), small_packet_loss_rate and turnAround1 (first
 * round trip, ms). Measurement 2 (upload): large probes: upload and upload_packet_loss_pct. No echo
 * at all gives -999 with ng_reason 501 (time-out), no large echo 502, a UDP socket that fails -105,
 * a cancel -111. The thresholds, radio type and API flag are not used.
 */
@Implements(value = SpmsTools.class, isInAndroidSdk = false)
public class ShadowSpmsTools {
    private static final int PROBES = 10;
    private static final int SMALL = 64;
    private static final int LARGE = 1400;
    private volatile boolean cancelled;

    @Implementation
    protected int jniGetApiVer() {
        return 1;
    }

    @Implementation
    protected int jniStartMeasure(int measurementId, String conKey, String hostName, int port, int pTimeout,
                                  int radioNetworkType, float[] f, String[] ret, boolean serviceUseApiver1) {
        cancelled = false;
        final long start = System.nanoTime();
        List<Double> small = new ArrayList<>();
        List<Double> large = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.connect(InetAddress.getByName(hostName), port);
            if (measurementId != 2) {
                small = probe(socket, conKey, 0, SMALL, pTimeout);
            }
            if (measurementId != 5) {
                large = probe(socket, conKey, PROBES, LARGE, pTimeout);
            }
        } catch (IOException e) {
            return -105;
        }
        if (cancelled) {
            return -111;
        }
        if (measurementId == 5 ? small.isEmpty() : large.isEmpty()) {
            put(ret, 0, "ng_reason", small.isEmpty() ? "501" : "502");
            return -999;
        }
        final double largeTime = large.stream().mapToDouble(Double::doubleValue).sum();
        final String speed = String.valueOf(large.size() * LARGE * 8 / largeTime / 1000);
        final String largeLossPct = String.valueOf(100.0 * (PROBES - large.size()) / PROBES);
        if (measurementId == 2) {
            put(ret, put(ret, 0, "upload", speed), "upload_packet_loss_pct", largeLossPct);
            return 1;
        }
        final String smallLoss = String.valueOf((float) (PROBES - small.size()) / PROBES);
        final String firstRtt = String.valueOf(small.isEmpty() ? Math.round(large.get(0)) : Math.round(small.get(0)));
        if (measurementId == 5) {
            double jitter = 0;
            for (int i = 1; i < small.size(); i++) {
                jitter += Math.abs(small.get(i) - small.get(i - 1)) / (small.size() - 1);
            }
            int i = put(ret, 0, "udpRttMin", String.valueOf(small.stream().mapToDouble(Double::doubleValue).min().getAsDouble()));
            i = put(ret, i, "udpRttJitter", String.valueOf(jitter));
            put(ret, put(ret, i, "rttOnFirstPacket", firstRtt), "udpPacketLossRate", smallLoss);
            return 1;
        }
        int i = put(ret, 0, "actual", speed);
        i = put(ret, i, "proc_time", String.valueOf((System.nanoTime() - start) / 1e6));
        i = put(ret, i, "phase", "2");
        i = put(ret, i, "packet_loss_pct", largeLossPct);
        put(ret, put(ret, i, "small_packet_loss_rate", smallLoss), "turnAround1", firstRtt);
        return 1;
    }

    @Implementation
    protected void jniCancelMeasure() {
        cancelled = true;
    }

    /** Sends one train and returns the round trips (ms) of the probes whose echo came in time. */
    private List<Double> probe(DatagramSocket socket, String conKey, int first, int size, int timeoutMillis)
            throws IOException {
        List<Double> rtts = new ArrayList<>();
        byte[] echo = new byte[size];
        for (int seq = first; seq < first + PROBES && !cancelled; seq++) {
            byte[] data = Arrays.copyOf((conKey + " " + seq + " ").getBytes(StandardCharsets.UTF_8), size);
            long sent = System.nanoTime();
            socket.send(new DatagramPacket(data, size));
            long left;
            while ((left = timeoutMillis - (System.nanoTime() - sent) / 1000000) > 0) {
                DatagramPacket packet = new DatagramPacket(echo, size);
                socket.setSoTimeout((int) left);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                if (packet.getLength() == size && Arrays.equals(echo, data)) {
                    rtts.add((System.nanoTime() - sent) / 1e6);
                    break;
                }
            }
        }
        return rtts;
    }

    /** Fills one key/value slot pair and returns the next free slot. */
    private static int put(String[] ret, int i, String key, String value) {
        ret[i] = key;
        ret[i + 1] = value;
        return i + 2;
    }
}
