/*
 * Static network helpers: connectivity checks based on the active network's transports, a blocking
 * lookup for a satellite network, an EU logging gate, and string and time formatting. Satellite
 * transport is tested only on API 35 and later; on older versions those branches are skipped.
 * getSatelliteNetwork registers a SatelliteNetworkCallback that shares a one-element Network array
 * and a latch with it, waits up to two seconds, and unregisters in a finally block.
 */
package jp.co.lorrara.networkreachability.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import androidx.core.content.PermissionChecker;
import unnamed.StringTrimmer;

public abstract class NetworkUtils {

    @SuppressWarnings("ConstantConditions")
    public static final boolean enabled = true;

    //衛星接続を取得する
    public static Network getSatelliteNetwork(Context context) {
        // Blocks the calling thread for up to two seconds. Returns the satellite network the
        // callback recorded, or null on timeout, on interrupt, when there is no
        // ConnectivityManager, or when the request cannot be built.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkRequest request;
        try {
            request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .removeCapability(37)
                    .build();
        } catch (Exception e) {
            Logger2.logError("f", "getSatelliteNetwork:" + e.getMessage());
            return null;
        }
        // A one-element array lets the callback hand a Network back to this method.
        final Network[] networks = {null};
        final CountDownLatch latch = new CountDownLatch(1);

        final SatelliteNetworkCallback callback = new SatelliteNetworkCallback(cm, networks, latch);
        try {
            cm.registerNetworkCallback(request, callback);
            Logger2.logDebug("f", "Satellite start");
            latch.await(2, java.util.concurrent.TimeUnit.SECONDS);
            Logger2.logDebug("f", "Satellite end");

        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interruption after this method
            // returns.
            Thread.currentThread().interrupt();
            Logger2.logWarning("f", "getSatelliteNetwork interrupted");

        } finally {
            // Unregistering in finally stops callbacks once the method returns, whether the wait
            // ended normally, timed out or was interrupted.
            cm.unregisterNetworkCallback(callback);
        }
        Logger2.logDebug("f", "getSatelliteNetwork result: " + networks[0]);
        return networks[0];
    }

    // EUユーザーのログ除外設定が有効で、EUユーザーと判定されている場合は false を返す
    public static boolean isLoggingAllowed(Context context) {
        // The EU-exclusion setting defaults to on; a null EU flag (never stored, or expired) still
        // allows logging.
        if (new LorraraPreferences(context).preferences.getBoolean("pref_key_is_do_not_log_eu_user", true)) {
            Boolean isEuUser = AppSettings.getEuUserFlag(context);
            if (isEuUser != null && isEuUser) {
                return false;
            }
        }
        return true;
    }

    /**
     * On API 35 and later a satellite transport also counts as cellular. Example: an active
     * network whose only transport is satellite returns true on API 35 and false below it.
     */
    public static boolean isCellularNetworkActive(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 衛星接続を有する場合は、衛星モードを確認
        final boolean isSatModeAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        final Network network = cm.getActiveNetwork();
        if (network == null) return false;
        final NetworkCapabilities nc = cm.getNetworkCapabilities(network);
        if (nc == null) return false;
        boolean result = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        if (!result) {
            // 衛星接続を有する場合のみ有効
            if (isSatModeAvailable) {
                result = nc.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE);
            }
        }
        return result;
    }

    //既存の 4 ケースと衛星の組み合わせを単一コードで網羅
    public static boolean isNotConnected(Context context) {
        // True means not connected; every failure to inspect the network also returns true: a null
        // context, a missing ACCESS_NETWORK_STATE grant, no ConnectivityManager, no active
        // network, or no capabilities.
        if (context == null) {
            Logger2.logWarning("f", "isNetworkConnected: Context is null.");
            return true;
        }

        // ACCESS_NETWORK_STATE のパーミッションチェック
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return true;
        }

        boolean isConnected = false;
        boolean isSatellite = false;

        final Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return true;
        }
        final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (nc == null) {
            return true;
        }
        // 既存の4種
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            isConnected = true;
        }

        // 衛星
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 衛星接続を有する場合のみ有効
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                isConnected = true;
            }
        }
        // 未接続の場合に true
        boolean result = !isConnected;

        // isSatellite only feeds the debug log and does not change the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 衛星接続を有する場合のみ有効
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                isSatellite = true;
            }
        }
        Logger2.logDebug("f", "isNotConnectedNetwork result:" + result + " satellite=" + isSatellite);


        return result;
    }

    /**
     * Returns true for a Wi-Fi, Ethernet or Bluetooth transport on the active network; returns
     * false when there is no active network or no capabilities.
     */
    public static boolean isWifiOrEthernetActive(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = cm.getActiveNetwork();
        if (network == null) return false;
        final NetworkCapabilities nc = cm.getNetworkCapabilities(network);
        return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    /**
     * Keeps the first maxLength chars, so truncate(3, "abcdef") gives "abc". Shorter text and null
     * come back unchanged, and a negative maxLength throws for any non-null text.
     */
    public static String truncate(int maxLength, String text) {
        if (text == null) {
            return null;
        }

        if (text.length() > maxLength) {
            return text.substring(0, maxLength);
        }

        return text;
    }

    /**
     * Returns a new String which is composed from given data array which joined by comma
     * ex. 1,2,3,4
     *
     * @param data data as source string
     * @return new String which is composed from given data array which joined by comma
     */
    public static String joinInts(int[] data) {
        //check if empty
        if (data.length == 0) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        // A comma goes before every element except the first, so {1, 2, 3} gives "1,2,3" with no
        // trailing comma.
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                joined.append(",");
            }
            joined.append(data[i]);
        }
        return joined.toString();
    }

    /**
     * SystemClock.elapsedRealtimeNanos基準の時刻を、端末のタイムゾーンにもとづいた
     * 指定のフォーマットの日付文字列(yyyy-MM-dd HH:mm:ss.SSS)で返す。
     *
     * @param elapsedToEpochNano SystemClock.elapsedRealtimeNanos基準の時刻
     * @return 指定のフォーマットの日付文字列
     */
    public static String formatElapsedTimestamp(long elapsedToEpochNano) {

        //指定時刻からの経過時間をミリ秒で取得
        long now = SystemClock.elapsedRealtimeNanos();
        // Example: with elapsedRealtimeNanos at 10,000,000,000 and an argument of 7,000,000,000,
        // the age is 3,000 ms, so the result is the wall-clock time 3 s ago. A future argument
        // gives a negative age and therefore a later time.
        long elapsedRealtimeMillis = (now - elapsedToEpochNano) / (1000 * 1000);

        //現在時刻から経過時間を引いてエポックミリ秒に変換
        long elapsedToEpochMillis = System.currentTimeMillis() - elapsedRealtimeMillis;

        // Formatting uses the device's default time zone; the Japanese locale only sets the
        // formatting symbols.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.JAPAN);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(elapsedToEpochMillis);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * 第1引数が第2引数よりも未来の日時かどうかを返す
     * String->Date変換で誤算が起きないように、既知の形式に従った引数を要求する(yyyy-MM-dd HH:mm:ss.SSS形式)
     *
     * @param targetTime    比較する日時
     * @param criterionTime 基準とする日時
     * @return true:第1引数が未来の日時 false:それ以外
     */
    public static boolean isTimeAfter(String targetTime, String criterionTime) {

        //入力が空の場合は false が返却される
        if (TextUtils.isEmpty(targetTime) || TextUtils.isEmpty(criterionTime)) {
            return false;
        }

        // Both strings are parsed with the same format and default zone, so the zone cancels out.
        // Equal times and unparsable input both return false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        try {
            if (dateFormat.parse(targetTime).compareTo(dateFormat.parse(criterionTime)) > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 現在のスレッドがメインスレッドかどうかを判定する
     *
     * @return true:メインスレッド false:メインスレッド以外
     */
    public static boolean isMainThread() {
        if (Looper.myLooper() == null) {
            // Looperを持たないスレッドはメインスレッドではないのでfalseとする。
            return false;
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //WifiInfo.getSSIDは前後に" "がつくため、この関数でremoveする
    public static String getSanitizedSsid(WifiInfo wifiInfo) {
        String ssid = wifiInfo.getSSID();

        if (ssid == null) {
            return null;
        }

        final String UNKNOWN_SSID = "<unknown ssid>";

        // Only a string of two or more characters that starts and ends with a double quote is
        // passed to StringTrimmer.trimEnds. Anything else, including the "<unknown ssid>" marker,
        // is returned unchanged.
        if (!ssid.equals(UNKNOWN_SSID) && ssid.length() > 1 &&
                ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = StringTrimmer.trimEnds(1, 1, ssid);
        }

        return ssid;
    }

}
