package jp.co.dalratix.omotenashiguidelib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * ライブラリの設定値（SharedPreferences に保存）
 */
public class GuideSettings {

    private static GuideSettings instance;
    private final SharedPreferences preferences;

    private GuideSettings(Context context) {
        preferences = context.getSharedPreferences("OmotenashiGuideLib", Context.MODE_PRIVATE);
    }

    public static synchronized GuideSettings getInstance() {
        if (instance == null) {
            instance = new GuideSettings(OmotenashiGuide.getContext());
        }
        return instance;
    }

    public String getDeviceId() {
        return preferences.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    public boolean isLogEnabled() {
        return preferences.getBoolean("log_enabled", false);
    }

    public void setLogEnabled(boolean enabled) {
        preferences.edit().putBoolean("log_enabled", enabled).apply();
    }

    public void setLogTags(Set<String> logTags) {
        preferences.edit().putStringSet("log_tags", new HashSet<>(logTags)).apply();
    }

    public Date getLastSyncDate() {
        final long time = preferences.getLong("last_sync_date", -1);
        return time < 0 ? null : new Date(time);
    }

    public void setLastSyncDate(Date date) {
        preferences.edit().putLong("last_sync_date", date == null ? -1 : date.getTime()).apply();
    }

    public String getSyncTypeName() {
        return preferences.getString("sync_type", null);
    }

    public void setSyncTypeName(String name) {
        preferences.edit().putString("sync_type", name).apply();
    }

    /** 最後に同期した言語 */
    public String getLanguage() {
        return preferences.getString("language", null);
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    public void setAdvertisingId(String advertisingId) {
        preferences.edit().putString("advertising_id", advertisingId).apply();
    }

    public void setCustomId(String customId) {
        preferences.edit().putString("custom_id", customId).apply();
    }

    public void setCustomData(String customData) {
        preferences.edit().putString("custom_data", customData).apply();
    }
}
