/*
 * Reads and writes app settings, cached server and country data, and a persistent session ID. Each
 * call creates a fresh LorraraPreferences, so the class itself keeps no state. The EU flag and
 * country code share one expiry timestamp, which saveUserIsoCountry sets one calendar day ahead.
 * Whichever getter first sees that timestamp passed removes the EU flag, the country code and the
 * expiry together, so both getters then return null until new values are saved. When a key was
 * never written, the boolean getters fall back to defaults: network, throughput and
 * background-logging tests default to on, and the rest default to off.
 */
package jp.co.lorrara.networkreachability.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public abstract class AppSettings {

    // 位置情報のみの試験有効・無効設定取得.
    public static boolean isLocationOnlyTest(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_enable_location_only_test", false);
    }

    // ネットワーク試験情報取得有効・無効設定取得.
    public static boolean isNetworkTestEnabled(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_key_enable_network_test", true);
    }

    // 回線速度試験有効・無効設定取得.
    public static boolean isThroughputTestEnabled(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_key_enable_throughput_test", true);
    }

    // 拡張Log有効・無効設定取得.
    public static boolean isExpandLogEnabled(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_enable_expand_log", false);
    }

    public static Boolean getEuUserFlag(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        // An expiry of 0 means no timestamp was stored, so the values are kept. For example, with
        // the expiry at noon tomorrow, a call at 12:01 tomorrow clears all three keys and returns
        // null.
        long expire = preferences.preferences.getLong("pref_key_user_country_expire", 0);

        // 有効期限を過ぎた場合はフラグ情報は破棄
        if (expire != 0 && expire < System.currentTimeMillis()) {
            preferences.removePreference("pref_key_is_eu_user");
            preferences.removePreference("pref_key_user_iso_country");
            preferences.removePreference("pref_key_user_country_expire");
        }

        // EUユーザーフラグを保存していない場合はNULL
        if (preferences.preferences.contains("pref_key_is_eu_user")) {
            // The true default is never used, because contains has just confirmed the key exists.
            return preferences.preferences.getBoolean("pref_key_is_eu_user", true);
        }

        return null;
    }

    /**
     * Applies the same expiry purge as getEuUserFlag, so calling either getter can clear data the
     * other one reads.
     */
    public static String getUserIsoCountry(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        long expire = preferences.preferences.getLong("pref_key_user_country_expire", 0);

        if (expire != 0 && expire < System.currentTimeMillis()) {
            preferences.removePreference("pref_key_is_eu_user");
            preferences.removePreference("pref_key_user_iso_country");
            preferences.removePreference("pref_key_user_country_expire");
        }

        // USER COUNTRYを取得していない場合はNULL
        if (preferences.preferences.contains("pref_key_user_iso_country")) {
            return preferences.preferences.getString("pref_key_user_iso_country", "UNKNOW");
        }

        return null;
    }

    // Wi-Fiスポット要求の有効期限を1日後に設定
    public static void setWifiSpotRequestExpiry(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        GregorianCalendar gc = new GregorianCalendar();
        // Adding one DAY_OF_MONTH rolls into the next month or year as needed; for example, Jan 31
        // 23:00 becomes Feb 1 23:00 local time.
        gc.add(Calendar.DAY_OF_MONTH, 1);

        preferences.putLong("pref_key_wifi_spot_request_expire", gc.getTimeInMillis());
    }

    /**
     * Stores the three server flags under their own expiry key; this class never reads them back
     * or purges them.
     */
    public static void saveServerFlags(Context context, boolean isEnableNetworkTest, boolean isEnableThroughputTest, boolean isEnableLogging) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        preferences.putBoolean("pref_key_is_server_enable_network_test", isEnableNetworkTest);
        preferences.putBoolean("pref_key_is_server_enable_throughput_test", isEnableThroughputTest);
        preferences.putBoolean("pref_key_is_server_enable_logging", isEnableLogging);

        //フラグの保持期限を24時間後に設定
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DAY_OF_MONTH, 1);
        preferences.putLong("pref_key_server_enable_expire", gc.getTimeInMillis());
    }

    /**
     * Only the country code and the shared expiry are written; an EU flag saved earlier is left in
     * place and now carries the refreshed expiry.
     */
    public static void saveUserIsoCountry(Context context, String isoCountry) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        // 国コード保存
        preferences.putString("pref_key_user_iso_country", isoCountry);
        // 判定フラグ更新用 有効期限プリファレンス保存
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DAY_OF_MONTH, 1);
        preferences.putLong("pref_key_user_country_expire", gc.getTimeInMillis());
    }

    public static boolean isAlarmStarted(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_is_start_alarm", false);
    }

    /**
     * Returns one UUID that is kept across calls and regenerated when Build.MODEL differs from the
     * model saved earlier. Example: the first call on model A saves A and a new UUID, and later
     * calls on A return that UUID. If the data then reaches model B, the saved model becomes B and
     * a new UUID replaces the old one.
     */
    public static String getSessionId(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);

        // アプリ内でセッションIDを保持
        String sessionId = preferences.preferences.getString("pref_key_fixed_sessionid", null);

        // 機種変更を検出 -> 機種名が保存済みの機種名と変わっていた際はセッションIDを再発行する
        String fixetDeviceType = preferences.preferences.getString("pref_key_device_type", null);
        String currentDeviceType = android.os.Build.MODEL;

        // 保存されていなければ現状の機種情報を保存
        if (fixetDeviceType == null) {
            // On the very first call the model is only recorded, so any session ID already stored
            // survives.
            preferences.putString("pref_key_device_type", currentDeviceType);

        } else if (!fixetDeviceType.equals(currentDeviceType)) { // 次回起動時機種名チェック用に保存
            preferences.putString("pref_key_device_type", currentDeviceType);
            sessionId = null;
        }

        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            preferences.putString("pref_key_fixed_sessionid", sessionId);
        }

        return sessionId;
    }

    //バックグラウンドでのログ取得試験の有効・無効設定を取得
    public static boolean isBackgroundLoggingEnabled(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_key_enable_background_logging_test", true);
    }

    //クレンジングログの除外設定値を取得
    public static boolean isCleansingLogExcluded(Context context) {
        LorraraPreferences preferences = new LorraraPreferences(context);
        return preferences.preferences.getBoolean("pref_key_exclude_cleansing_logs", false);
    }
}
