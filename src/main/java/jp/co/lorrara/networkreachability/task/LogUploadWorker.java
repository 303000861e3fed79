package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;

/**
 * Last task of a run: posts every saved log (netLib/*.json) to the log server and deletes each one
 * the server took. A log that was not taken stays for the next run.
 */
public final class LogUploadWorker extends StoppableTask {
    public static final String UPLOAD_URL = "https://api.log-service.example/v1/logs";
    public final Context context;

    public LogUploadWorker(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }
        File[] logs = new File(context.getFilesDir(), "netLib").listFiles(new JsonFileFilter());
        if (logs == null) {
            return;
        }
        String sender = new LorraraPreferences(context).getString("pref_key_lorrara_authentication", "YOUR_AUTHENTICATION_SENDER_ID");
        for (File log : logs) {
            if (isStopped()) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-Authentication-Sender", sender);
                try (InputStream input = new FileInputStream(log); OutputStream output = connection.getOutputStream()) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }
                }
                int code = connection.getResponseCode();
                Logger2.logDebug("u", "upload " + log.getName() + ":" + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    log.delete();
                }
            } catch (IOException e) {
                Logger2.logWarning("u", "upload failed:" + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
