/*
 * Sends a SHA-384 hash of the app's session ID to a partner endpoint, at most once per calendar
 * day and only until five requests have succeeded. call returns early on Wi-Fi or Ethernet, when
 * the do-not-track preference is set, when there is no TelephonyManager, or when the network
 * operator code and name are not accepted. The daily limit and the success count live in
 * preferences, so they persist across runs. Every return statement yields true and request
 * exceptions are only logged, so callers cannot tell whether anything was sent.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;


public final class UidCooperTask extends CallableTask {
    private static final String CLASS_NAME = "UidCooperTask";
    public final Context context;
    /**
     * Accepted operator names, matched by exact, case-sensitive string comparison, which is why
     * two capitalisations of one name are both listed.
     */
    public final static List carrierWhitelist = Collections.unmodifiableList(
            new ArrayList() {{
                add("SoftBank");
                add("Y!mobile");
                add("LINEMO");
                add("Softbank");
                add("44020");
            }}
    );

    public UidCooperTask(Context context) {
        this.context = context;
    }

    /**
     * Prefixes the ID with a fixed string, hashes its UTF-8 bytes with SHA-384 and returns 96
     * lowercase hex digits, two for each of the 48 bytes; %02x prints a byte of -1 as ff. A null
     * uid hashes the prefix followed by the text "null". Returns null only when SHA-384 is
     * unavailable.
     */
    public static String hashUid(String uid) {
        final String prefix = "partner_poc_";
        String raw = prefix + uid;
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("SHA-384");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logError(UidCooperTask.CLASS_NAME, e.getMessage());
            return null;
        }
        byte[] digest = algorithm.digest(raw.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder(2 * digest.length);
        for (byte b : digest) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    @Override
    public Object call() {
        Logger2.logDebug(UidCooperTask.CLASS_NAME, "start");
        // The connection type is checked first, so on Wi-Fi or Ethernet no preference is read at
        // all.
        if (NetworkUtils.isWifiOrEthernetActive(this.context)) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "wifi接続中");
            return true;
        }
        LorraraPreferences preferences = new LorraraPreferences(this.context);

        boolean doNotTrack = preferences.preferences.getBoolean("pref_key_is_do_not_track", false);
        if (doNotTrack) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "no fixedsessionid");
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "SoftBank、LINEモバイル以外");
            return true;
        }

        final String networkOperator = telephonyManager.getNetworkOperator();
        final String carrierName = telephonyManager.getNetworkOperatorName();

        Logger2.logDebug(UidCooperTask.CLASS_NAME, "networkOperator: " + networkOperator);
        Logger2.logDebug(UidCooperTask.CLASS_NAME, "networkOperatorName: " + carrierName);

        final String SOFTBANK_COMMON_MCC = "440";
        final String SOFTBANK_COMMON_MNC = "20";
        // getNetworkOperator returns the MCC followed by the MNC, so it must equal the two
        // constants joined; the operator name must also be in carrierWhitelist, and both
        // conditions must hold.
        if (!(SOFTBANK_COMMON_MCC + SOFTBANK_COMMON_MNC).equals(networkOperator)
                || carrierName == null
                || !carrierWhitelist.contains(carrierName)) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "SoftBank、LINEモバイル以外");
            return true;
        }

        // Once five requests have succeeded, the task never sends again.
        final int successCount = preferences.preferences.getInt("pref_call_uid_cooper_task_success_count", 0);
        if (successCount >= 5) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "同一FixedSessionIDに対し5回まで連携");
            return true;
        }

        // The stored value is an end-of-day time, so any later call on the same day returns here;
        // zero means the task has never run.
        long lastInvoked = preferences.preferences.getLong("pref_uid_cooper_task_run", 0);
        if (lastInvoked != 0 && lastInvoked >= System.currentTimeMillis()) {
            Logger2.logDebug(UidCooperTask.CLASS_NAME, "1ユーザーにつき1日1回送信");
            return true;
        }
        
        // Computes today's 23:59:59 in local time and saves it before the request, so the daily
        // slot counts as used even if the request fails. Example: a run at 10:00 stores today's
        // 23:59:59, a call at 15:00 stops at the check above, and a call at 08:00 the next day
        // proceeds.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 59);
        preferences.putLong("pref_uid_cooper_task_run", cal.getTimeInMillis());

        final String PROTOCOL     = "https";
        final String AUTHORITY    = "uid.partner-service.example";
        final String PATH         = "/pxd";
        HttpURLConnection httpURLConnection = null;
        try {
            final String sessionId = AppSettings.getSessionId(this.context);
            final String REQUEST_ALT = "YOUR_PARTNER_ID";
            final String hashedUid = hashUid(sessionId);
            // Without a hash nothing is sent, although the day has already been recorded.
            if (hashedUid == null) {
                return true;
            }
            final String targetUrl = PROTOCOL + "://" + AUTHORITY + PATH + "?type=8&pid=" + REQUEST_ALT + "&xci=" + hashedUid;
            URL url = new URL(targetUrl);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            final String METHOD       = "GET";
            final int CONNECT_TIMEOUT = 10000;
            final int READ_TIMEOUT    = 10000;
            final String REQUEST_HEADER_CHARSET = "UTF-8";
            final String REQUEST_HEADER_CONTENT_TYPE = "application/json;charset=utf-8";
            httpURLConnection.setRequestMethod(METHOD);
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setRequestProperty("Accept-Charset", REQUEST_HEADER_CHARSET);
            httpURLConnection.setRequestProperty("Content-Type", REQUEST_HEADER_CONTENT_TYPE);
            httpURLConnection.connect();

            int statusCode = httpURLConnection.getResponseCode();

            // Any 2xx status counts as success and raises the stored count by one; for example, a
            // count of 4 becomes 5, which stops all further sends.
            if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < 300) {
                preferences.putInt(successCount + 1, "pref_call_uid_cooper_task_success_count");
                Logger2.logInfo(UidCooperTask.CLASS_NAME, "success: " + statusCode);
            } else {
                // A non-2xx reply logs the error body parsed as JSON; any failure while doing so
                // is handled by the catch below.
                Logger2.logInfo(UidCooperTask.CLASS_NAME, readJsonResponse(httpURLConnection.getErrorStream()).toString());
            }

        } catch (Exception e) {
            Logger2.logException(UidCooperTask.CLASS_NAME, e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return true;
    }

    /**
     * Unlike AuthenticationTask.readJsonResponse, an empty body yields an empty JSONObject instead
     * of throwing.
     */
    public static JSONObject readJsonResponse(InputStream is) throws IOException, JSONException {
        StringBuilder result = new StringBuilder();
        try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
        }
        if (result.length() > 0) {
            return new JSONObject(result.toString());
        }
        return new JSONObject();
    }
}
