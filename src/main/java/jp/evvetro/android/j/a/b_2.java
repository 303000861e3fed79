package jp.evvetro.android.j.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings for the logger, read from the manifest's meta-data under the settings' own
 * names (written from its caller, PPLoggerCfgManager, which takes its defaults from here: a data
 * source's flag, an interval in minutes with the logger's own default, and "area_update"). That
 * these come from the manifest's meta-data is a guess: the logger's other app settings
 * (PPLoggerAppConfig) are read from there.
 */
public final class b_2 {

    private b_2() {
    }

    public static boolean getFlag(Context context, String key) {
        Bundle metaData = metaData(context);
        return metaData != null && metaData.getBoolean(key, false);
    }

    public static long getLong(Context context, String key, Long defaultValue) {
        Bundle metaData = metaData(context);
        Object value = metaData != null ? metaData.get(key) : null;
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public static boolean isAreaUpdate(Context context) {
        return getFlag(context, "area_update");
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
