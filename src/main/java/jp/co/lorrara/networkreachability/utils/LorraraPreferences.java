/*
 * Wraps one private SharedPreferences file with typed write helpers and a read that tries to
 * decode stored strings. It also moves a fixed list of keys out of a legacy preference file into
 * this one. putString, putInt, putLong, putBoolean and the remove helpers each open their own
 * editor and commit with apply(), so a write reaches the in-memory map at once and the disk later.
 * Any exception in these helpers is logged rather than thrown. putEncryptedString and getString
 * work as a pair: the first stores codec-encoded text when encoding succeeds, and the second
 * returns decoded text when decoding succeeds and otherwise the raw stored value.
 */
package jp.co.lorrara.networkreachability.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public final class LorraraPreferences {
    /**
     * Every instance put, remove and read goes to this file; migratePreferences opens the legacy
     * file separately.
     */
    public final SharedPreferences preferences;

    public LorraraPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and getSharedPreferences returns the same
        // cached object for the same name, so several instances share one map.
        preferences = context
                .getSharedPreferences("jp.co.lorrara.sdk.preference", Context.MODE_PRIVATE);
    }

    /**
     * Only String, Integer, Long and Boolean values are moved. If a key already exists here, it
     * keeps its current value and the legacy copy is still deleted. Keys not in the list, and
     * listed keys that hold other types such as Float or a String set, stay in the legacy file.
     */
    public void migratePreferences(Context context) {

        // Written through a separate instance that targets the same file, so the flag lands in
        // this object's map as well.
        new LorraraPreferences(context).putBoolean("pref_preference_shift", true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("jp.co.lorrara.networkreachability", Context.MODE_PRIVATE);

        // Keys moved from the legacy preference file into the current one
        ArrayList<String> listPrefKeys = new ArrayList<>();

        listPrefKeys.add("pref_key_lorrara_authentication");
        listPrefKeys.add("pref_log_interval_key");
        listPrefKeys.add("pref_log_unsend_limit");
        listPrefKeys.add("pref_key_lorrara_device_key");
        listPrefKeys.add("pref_is_start_alarm");
        listPrefKeys.add("pref_key_lorrara_old_sessionid");
        listPrefKeys.add("pref_key_fixed_sessionid");
        listPrefKeys.add("pref_key_speed_send_log_appptioninfo");
        listPrefKeys.add("pref_key_session_id");
        listPrefKeys.add("pref_key_session_expire");
        listPrefKeys.add("pref_key_device_type");
        listPrefKeys.add("pref_key_traffic_mobileup");
        listPrefKeys.add("pref_key_traffic_mobiledown");
        listPrefKeys.add("pref_key_traffic_wifidown");
        listPrefKeys.add("pref_key_traffic_wifiup");


        listPrefKeys.add("");
        listPrefKeys.add("CarrierName");
        listPrefKeys.add("PLMNSIM");
        listPrefKeys.add("CarrierNameSIM");


        listPrefKeys.add("pref_key_is_do_not_track");
        listPrefKeys.add("pref_enable_location_only_test");
        listPrefKeys.add("pref_key_enable_network_test");
        listPrefKeys.add("pref_key_is_do_not_log_eu_user");
        listPrefKeys.add("pref_key_is_eu_user");
        listPrefKeys.add("pref_key_user_country_expire");
        listPrefKeys.add("pref_key_user_iso_country");
        listPrefKeys.add("pref_key_enable_throughput_test");
        listPrefKeys.add("pref_key_exclude_cleansing_logs");
        listPrefKeys.add("pref_key_enable_console_logs_output");
        listPrefKeys.add("pref_on_network_connectivity_listener_key");
        listPrefKeys.add("pref_key_maxbackground_in_onesession");
        listPrefKeys.add("pref_key_switch_expire");
        listPrefKeys.add("pref_key_foreground_log_runing_time");
        listPrefKeys.add("pref_response_redirect_url");
        listPrefKeys.add("pref_external_id");
        listPrefKeys.add("pref_sub_external_id");
        listPrefKeys.add("pref_gender_flag");
        listPrefKeys.add("pref_key_is_server_enable_network_test");
        listPrefKeys.add("pref_key_is_server_enable_throughput_test");
        listPrefKeys.add("pref_key_is_server_enable_logging");
        listPrefKeys.add("pref_key_server_enable_expire");
        listPrefKeys.add("pref_enable_expand_log");
        listPrefKeys.add("pref_key_log_runing_time");



        listPrefKeys.add("pref_key_enable_background_logging_test");
        listPrefKeys.add("pref_enable_refer_to_manifest");

        listPrefKeys.add("pref_log_speed_interval_key");
        listPrefKeys.add("pref_is_update_speed_param");
        listPrefKeys.add("pref_config_speed_long_time");

        listPrefKeys.add("pref_key_background_logging_hours");
        listPrefKeys.add("pref_key_background_logging_minutes");
        listPrefKeys.add("pref_key_foreground_logging_count");

        listPrefKeys.add("pref_key_speed_license_token");
        listPrefKeys.add("pref_key_speed_country_ver");

        listPrefKeys.add("pref_key_speed_send_log_appptioninfo");
        listPrefKeys.add("pref_config_speed_last_speedtesting_time");

        // Both maps are read once here, so the containsKey checks see what this file held before
        // the loop began; legacy keys are removed through an editor, not through the map being
        // iterated.
        Map<String, ?> map = sharedPreferences.getAll();
        Map<String, ?> currentPrefs = preferences.getAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (!listPrefKeys.contains(entry.getKey())) {
                continue;
            }
            // Each type block copies the value only when the key is absent here, then deletes it
            // from the legacy file whether or not it was copied.
            if (entry.getValue() instanceof String) {
                if (!currentPrefs.containsKey(entry.getKey())) {
                    putString(entry.getKey(), (String) entry.getValue());
                }
                removeFromPreferences(sharedPreferences, entry.getKey());
            }

            // Example: the legacy file holds pref_log_interval_key=5 and this file lacks the key,
            // so 5 is copied and then removed from the legacy file; had this file held 10, 10
            // would stay and the legacy 5 would still be removed.
            if (entry.getValue() instanceof Integer) {
                if (!currentPrefs.containsKey(entry.getKey())) {
                    // putInt takes the value first and the name second, unlike the other put
                    // helpers.
                    putInt((Integer) entry.getValue(), entry.getKey());
                }
                removeFromPreferences(sharedPreferences, entry.getKey());
            }

            if (entry.getValue() instanceof Long) {
                if (!currentPrefs.containsKey(entry.getKey())) {
                    putLong(entry.getKey(), (Long) entry.getValue());
                }
                removeFromPreferences(sharedPreferences, entry.getKey());
            }

            if (entry.getValue() instanceof Boolean) {
                if (!currentPrefs.containsKey(entry.getKey())) {
                    putBoolean(entry.getKey(), (Boolean) entry.getValue());
                }
                removeFromPreferences(sharedPreferences, entry.getKey());
            }
        }

    }


    /**
     * Stores the encoded form of value under name. If encoding throws IllegalArgumentException or
     * yields null or empty text, the plain value is stored instead, and getString falls back to
     * that raw text when decoding gives nothing usable.
     */
    public void putEncryptedString(String name, String value) {
        String encryptValue = null;
        try {
            encryptValue = XorBase64Codec.xorEncode("", value);
        } catch (IllegalArgumentException e) {
            Logger2.logWarning("", "Encrypt error: " + e.getMessage());
        }
        putString(name, !TextUtils.isEmpty(encryptValue) ? encryptValue : value);
    }


    /**
     * A null value is passed to the editor unchanged, and SharedPreferences treats putString with
     * null like remove.
     */
    public void putString(String name, String value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, value);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "putString " + ex.getMessage());
        }
    }

    public void removePreference(String name) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(name);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "remove " + ex.getMessage());
        }
    }

    /**
     * Works on whatever SharedPreferences is passed in; migratePreferences uses it to delete keys
     * from the legacy file rather than from this object's file.
     */
    public static void removeFromPreferences(SharedPreferences preference, String name) {
        try {
            SharedPreferences.Editor editor = preference.edit();
            editor.remove(name);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "remove " + ex.getMessage());
        }
    }

    public void putInt(int value, String name) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(name, value);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "putInt " + ex.getMessage());
        }
    }

    public void putBoolean(String name, boolean value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(name, value);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "putBoolean " + ex.getMessage());
        }
    }

    public void putLong(String name, long value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(name, value);
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "putLong " + ex.getMessage());
        }
    }

    public void putWifiSpotBssidList(ArrayList<String> value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // The whole list is stored as one string under a fixed key by joining the entries with
            // TextUtils.join; a null list throws inside the try and is only logged.
            editor.putString("pref_key_wifi_spot_logging_daily_same_bssid_list", TextUtils.join("", value)).apply();
            editor.apply();
        } catch (Exception ex) {
            Logger2.logError("", "putList " + ex.getMessage());
        }
    }

    /**
     * Reads the raw value and tries to decode it, returning the decoded text when it is non-empty.
     * If decoding throws IllegalArgumentException or yields null or empty text, the key is read
     * again with defaultValue, giving the raw stored string or defaultValue when the key is
     * absent.
     */
    public String getString(String key, String defaultValue) {
        String decryptText = null;
        try {
            String encrypted = preferences.getString(key, null);
            decryptText = XorBase64Codec.xorDecode(encrypted);
        } catch (IllegalArgumentException e) {
            Logger2.logWarning("", "Decrypt error: " + e.getMessage());
        }
        return TextUtils.isEmpty(decryptText) ? preferences.getString(key, defaultValue) : decryptText;
    }

}
