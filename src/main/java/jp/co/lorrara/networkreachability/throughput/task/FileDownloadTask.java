/*
 * Measures download throughput for one URL and records it in the caller's SpeedResult. download
 * opens a GET with 10 s timeouts and sets resultCode: 8 on HTTP 200, 100 on another status or an
 * IO error, 12 on a timeout, and 11 when NetworkUtils reports no connection. It then reads the
 * body in laps of about one second, for at most 10 s of reading, turning each lap into a Mbit/s
 * sample. Total bytes go to dataSize, and the mean of the samples goes to actualSpeed, or -1 when
 * no sample was taken.
 */
package jp.co.lorrara.networkreachability.throughput.task;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import jp.co.lorrara.networkreachability.throughput.SpeedResult;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;

public final class FileDownloadTask {
    private static final String TAG = "FileDownloadTask";
    public final String url;
    public final Context context;

    public FileDownloadTask(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    /**
     * Changes and returns the same result object. The read phase can overwrite the resultCode set
     * while connecting, so the last failure seen wins.
     */
    public final SpeedResult download(SpeedResult result) {
        DataInputStream stream = null;
        HttpURLConnection connection = null;
        // getContentLength returns -1 when the length is unknown, and then the equality test in
        // the lap check can never match.
        double contentLength = 0.0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            // Asks for an uncompressed body so the bytes counted match the bytes transferred.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setIfModifiedSince(0L);
            connection.setRequestProperty("Connection", "close");
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                result.resultCode = 100;
                result.responseCode = String.valueOf(responseCode);
            } else {
                contentLength = connection.getContentLength();
                stream = new DataInputStream(connection.getInputStream());
                result.resultCode = 8;
            }
        } catch (SocketTimeoutException e) {
            Log.e(TAG, e.getMessage(), e);
            result.resultCode = 12;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            result.resultCode = 100;
        }
        // Without a body stream the connection is closed here; otherwise the finally block after
        // reading closes it.
        if (stream == null && connection != null) {
            connection.disconnect();
        }
        // Runs even after a successful connect and overrides its code, but a body stream that was
        // already obtained is still read.
        if (NetworkUtils.isNotConnected(context)) {
            result.resultCode = 11;
        }
        // The 10 s limit is timed from here, so connection setup does not count against it.
        long startTime = System.currentTimeMillis();
        ArrayList<BigDecimal> speeds = new ArrayList<>();
        double totalBytes = 0.0;
        if (stream != null) {
            InputStream input = new BufferedInputStream(stream);
            byte[] buffer = new byte[10240];
            try {
                long lapStart = System.currentTimeMillis();
                double lapBytes = 0.0;
                while (true) {
                    // A return of -1 at end of stream, or 0, ends the loop.
                    double read = input.read(buffer);
                    if (!(read > 0.0)) {
                        break;
                    }
                    long lapTime = System.currentTimeMillis() - lapStart;
                    totalBytes += read;
                    lapBytes += read;
                    // take a speed sample after more than a second, or when the lap's bytes equal the content length
                    if (lapTime > 1000L || (lapBytes == contentLength && lapTime > 0L)) {
                        double lapSeconds = lapTime / 1000.0;
                        Logger2.logDebug(TAG, "LAPTIME:" + lapSeconds);
                        // Megabits use 1024 × 1024; for example, 1,572,864 bytes in a 1200 ms lap
                        // give 12 megabits / 1.2 s = 10.0000000. The lapTime > 0 guard prevents
                        // division by zero.
                        BigDecimal megabits = BigDecimal.valueOf(lapBytes * 8.0 / 1024.0 / 1024.0);
                        Logger2.logDebug(TAG, "SRCSPEED:" + megabits.doubleValue());
                        // The quotient is kept to 7 decimal places, rounded half-up.
                        BigDecimal speed = megabits.divide(new BigDecimal(lapSeconds), 7, RoundingMode.HALF_UP);
                        Logger2.logDebug(TAG, "SPEED:" + speed.doubleValue());
                        speeds.add(speed);
                        lapStart = System.currentTimeMillis();
                        lapBytes = 0.0;
                    }
                    // Bytes from a final lap shorter than a second are added to totalBytes but
                    // give no speed sample unless they match contentLength.
                    if (System.currentTimeMillis() - startTime > 10000L) {
                        // time limit reached before the download ended
                        result.resultCode = 12;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                Log.e(TAG, e.getMessage(), e);
                result.resultCode = 12;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                result.resultCode = 100;
            } finally {
                connection.disconnect();
            }
        }
        BigDecimal sum = new BigDecimal(0);
        BigDecimal average;
        if (speeds.size() > 0) {
            int size = speeds.size();
            for (int index = 0; index < size; index++) {
                sum = sum.add(speeds.get(index));
            }
            // Unweighted mean: each lap counts equally, whatever its length.
            average = sum.divide(new BigDecimal(size), 7, RoundingMode.HALF_UP);
        } else {
            average = new BigDecimal(-1);
        }
        Logger2.logDebug(TAG, "calcSpeedAverage.speed:" + average.doubleValue());
        double averageSpeed = average.doubleValue();
        // Truncated to a whole byte count.
        result.dataSize = (long) totalBytes;
        result.actualSpeed = averageSpeed;
        Logger2.logDebug(TAG, "file download finish...");
        return result;
    }
}
