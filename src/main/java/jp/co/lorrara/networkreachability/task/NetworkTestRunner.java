package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Latency test: one GET of the test file, timed for the connection, the first response and the
 * whole download.
 */
public abstract class NetworkTestRunner {
    public static final int TIMEOUT_MILLIS = 10000;

    public static SessionRecord runTest(Context context, String host) {
        SessionRecord record = new SessionRecord();
        record.name = host;
        record.createdDate = new Date();
        long start = System.nanoTime();
        HttpURLConnection connection = null;
        boolean connected = false;
        try {
            connection = (HttpURLConnection) new URL(host).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.connect();
            connected = true;
            record.updatedDate = new Date();
            record.durationMillis = (System.nanoTime() - start) / 1000000;
            record.count = connection.getResponseCode();
            record.startTimeMillis = (System.nanoTime() - start) / 1000000;
            long size = 0;
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    size += read;
                }
            }
            record.status = size;
        } catch (SocketTimeoutException e) {
            record.sessionId = connected ? "-2001" : "-1001";
            record.externalId = "HC:" + e;
        } catch (IOException | RuntimeException e) {
            record.sessionId = connected ? "-2004" : "-1003";
            record.externalId = "HC:" + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        record.expireDate = new Date();
        record.endTimeMillis = (System.nanoTime() - start) / 1000000;
        Logger2.logDebug("n", "latency test " + host + " code:" + record.count + " error:" + record.sessionId);
        return record;
    }
}
