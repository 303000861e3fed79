/*
 * Decides whether the scheduled measurement named by action may run, based on three
 * server-controlled flags: network test, throughput test and overall availability. call first
 * loads any flags already saved in preferences. If the saved expiry is still in the future and a
 * user country code is known, it judges on those alone without contacting the server. Otherwise it
 * sends a GET with the stored sender value as a header, lets any flags and country code in the
 * JSON reply override the saved ones, persists them, and passes the result to judgeAuthentication.
 * Network or parse failures fall back to whatever was loaded from preferences.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class AuthenticationTask extends CallableTask {
    private static final String CLASS_NAME = "c";
    public final Context context;
    public final String action;

    public AuthenticationTask(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public Object call() {
        Logger2.logDebug(CLASS_NAME, "start");
        HttpURLConnection httpURLConnection = null;
        LorraraPreferences preferences = new LorraraPreferences(context);
        String apiToken = preferences.getString("pref_key_lorrara_authentication", "YOUR_AUTHENTICATION_SENDER_ID");
        // Null means unknown: a flag stays null unless preferences or the server supply it, and
        // judgeAuthentication treats a null as a refusal.
        Boolean isNetworkTest = null;
        Boolean isThroughputTest = null;
        Boolean isAvailable = null;
        // Stored server flags are used unless the server returns newer ones
        if (preferences.preferences.contains("pref_key_is_server_enable_throughput_test")) {
            isThroughputTest = preferences.preferences.getBoolean("pref_key_is_server_enable_throughput_test", false);
        }
        if (preferences.preferences.contains("pref_key_is_server_enable_network_test")) {
            isNetworkTest = preferences.preferences.getBoolean("pref_key_is_server_enable_network_test", false);
        }
        if (preferences.preferences.contains("pref_key_is_server_enable_logging")) {
            isAvailable = preferences.preferences.getBoolean("pref_key_is_server_enable_logging", false);
        }
        // The country code from settings is used for the shortcut check below; a value in the
        // server reply replaces it later.
        String currentIsoCc = AppSettings.getUserIsoCountry(context);

        // スマホアプリ内設定期間が有効かつデバイス設定の国コードがnullでないなら判定用フラグをサーバファイルに問い合わせずに判定する。
        long enabledExpires = preferences.preferences.getLong("pref_key_server_enable_expire", 0L);
        // A zero expiry means none was stored. For example, an expiry one hour ahead with a
        // non-null country skips the request, while a past expiry or a null country falls through
        // to the server call.
        if (enabledExpires != 0 && enabledExpires >= System.currentTimeMillis() && currentIsoCc != null) {
            Logger2.logDebug(CLASS_NAME, "stop");
            return judgeAuthentication(isNetworkTest, isThroughputTest, isAvailable);
        }

        final String PROTOCOL     = "https";
        final String AUTHORITY    = "api.auth-service.example";
        final String PATH         = "/v1/authentication";
        final String REQUEST_URL  = PROTOCOL + "://" + AUTHORITY + PATH;
        final String METHOD       = "GET";
        final int CONNECT_TIMEOUT = 10000;
        final int READ_TIMEOUT    = 10000;
        final String CACHES       = "false";
        try {
            URL url = new URL(REQUEST_URL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(METHOD);
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setUseCaches(Boolean.parseBoolean(CACHES));
            httpURLConnection.setRequestProperty("X-Authentication-Sender", apiToken);
            httpURLConnection.connect();

            int statusCode = httpURLConnection.getResponseCode();
            // Any status other than 200 becomes an IOException, so it goes through the same catch
            // as a network failure and the preference values are kept.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new IOException();
            }

            JSONObject jsonObject = readJsonResponse(httpURLConnection.getInputStream());
            // Each key is applied only if present, so a partial reply overrides only the flags it
            // carries; a non-boolean value makes getBoolean throw JSONException, which skips the
            // remaining keys but keeps those already read.
            if (jsonObject.has("isNetworkTest")) {
                isNetworkTest = jsonObject.getBoolean("isNetworkTest");
            }
            if (jsonObject.has("isThroughputTest")) {
                isThroughputTest = jsonObject.getBoolean("isThroughputTest");
            }
            if (jsonObject.has("isAvailable")) {
                isAvailable = jsonObject.getBoolean("isAvailable");
            }
            if (jsonObject.has("currentIsoCc")) {
                currentIsoCc = jsonObject.getString("currentIsoCc");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        } finally {
            // finally runs after both success and failure, so the connection is released and
            // whichever values are now held get persisted.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            // Flags are written only as a full set of three; if the server and preferences
            // together left any of them null, nothing is saved.
            if (isNetworkTest != null && isThroughputTest != null && isAvailable != null) {
                AppSettings.saveServerFlags(context, isNetworkTest, isThroughputTest, isAvailable);
            }
            // A null or empty country code is not saved, so the stored code is not overwritten
            // with it.
            if (currentIsoCc != null && !currentIsoCc.isEmpty()) {
                AppSettings.saveUserIsoCountry(context, currentIsoCc);
            }
        }

        Logger2.logDebug(CLASS_NAME, "stop");

        return judgeAuthentication(isNetworkTest, isThroughputTest, isAvailable);
    }

    /**
     * Joins the body line by line, dropping line breaks, which JSON parsing tolerates, and parses
     * it as one object; an empty body or non-object text makes the JSONObject constructor throw
     * JSONException. try-with-resources closes the reader and the stream.
     */
    public static JSONObject readJsonResponse(InputStream is) throws IOException, JSONException {
        StringBuilder result = new StringBuilder();
        try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
        }
        return new JSONObject(result.toString());
    }

    /**
     * Checks run in order and the first failing one returns false: availability must be known and
     * true, then both test flags must be known, then the flag matching the action's kind must be
     * true. Actions other than the four listed pass once all flags are known and availability is
     * true. Example: isAvailable true, isNetworkTest false, isThroughputTest true returns true for
     * ACTION_NOTIFICATION_ALARM_FOREGROUND_THROUGHPUT but false for
     * ACTION_NOTIFICATION_ALARM_BACKGROUND.
     */
    public Boolean judgeAuthentication(Boolean isNetworkTest, Boolean isThroughputTest, Boolean isAvailable) {
        Logger2.logDebug(CLASS_NAME, "Authentication API Judgement:network:" + isNetworkTest
                + " Throughput:" + isThroughputTest + " ServerEnable" + isAvailable);
        if (isAvailable == null) {
            Logger2.logInfo(CLASS_NAME, "Authentication API does not return required values, STOP tasks");
            return false;
        }

        // Availability false refuses every action, even when both test flags are true.
        if (!isAvailable.booleanValue()) {
            Logger2.logInfo(CLASS_NAME, "Authentication API denied all of Logging, STOP tasks");
            return false;
        }

        if (isNetworkTest == null || isThroughputTest == null) {
            Logger2.logInfo(CLASS_NAME, "Authentication API does not return required values, STOP tasks");
            return false;
        }

        if (!isNetworkTest
                && ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(this.action)
                || "ACTION_NOTIFICATION_ALARM_APP_ENTER_BACKGROUND_OR_FOREGROUND".equals(this.action))) {
            Logger2.logInfo(CLASS_NAME, "Authentication API denied network test, STOP tasks");
            return false;
        }

        if (!isThroughputTest
                && ("ACTION_NOTIFICATION_ALARM_BACKGROUND_THROUGHPUT".equals(this.action)
                || "ACTION_NOTIFICATION_ALARM_FOREGROUND_THROUGHPUT".equals(this.action))) {
            Logger2.logInfo(CLASS_NAME, "Authentication API denied throughput test, STOP tasks");
            return false;
        }

        Logger2.logInfo(CLASS_NAME, "AuthenticationCallableTask finished");

        return true;
    }

}
