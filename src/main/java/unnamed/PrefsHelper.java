package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * Settings and constants under the names the watch link, the alarm and web screens and the
 * location tracker use; the values are AppSettings' own where they are the same setting.
 */
public final class PrefsHelper {
    /** Kept for class loading only, as AppSettings.baseUrl. */
    public static final String baseUrl = AppSettings.baseUrl;
    /** Free-trial parameter of the create-user request. */
    public static final String appParams = AppSettings.freeParam;
    /** The theme collabo characters' stamp images. */
    public static final String[] setunaAssets = AppSettings.setunaImageNames;
    public static final String[] solomonAssets = AppSettings.solomonImageNames;
    public static final String[] otomoAssets = AppSettings.otomoImageNames;
    public static final String[] nostradamusAssets = AppSettings.nostradamusImageNames;
    public static final String[] binahAssets = AppSettings.binahImageNames;
    public static final String[] luciferAssets = AppSettings.luciferImageNames;
    /** The alarm screen's sound themes. */
    public static final int[] themeIds = AppSettings.themeLabelResIds;
    /** Location updates: the interval (ms), the accuracy (m) a fix must reach and the long timeout. */
    public static final short defaultInterval = AppSettings.intervalShort;
    public static final float maxAccuracy = 100.0F;
    public static final short longTimeoutMs = AppSettings.timeoutLong;

    /** Keys of the watch (SmartWatch 3) link's stored lists, and whether new data came. */
    public static final String KEY_NAMES = "SW3_NAMES";
    public static final String KEY_MESSAGES = "SW3_MESSAGES";
    public static final String KEY_DETAILS = "SW3_DETAILS";
    public static final String KEY_ALARM_NAMES = "SW3_ALARM_NAMES";
    public static final String KEY_ALARM_DETAILS = "SW3_ALARM_DETAILS";
    public static final String KEY_NOTICE_SHOWN = "SW3_NOTICE_SHOWN";
    public static final String KEY_RECEIVED = "SW3_RECEIVED";
    public static boolean dataReceived;

    public static void putString(Context context, String key, String value) {
        AppSettings.saveString(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        AppSettings.saveBoolean(key, value);
    }

    /** A station name as shown: kind prefix and company stripped. */
    public static String toDisplayName(String name) {
        return MetadataHelper.formatStationName(name, false);
    }

    public static String formatString(int resId, String argument) {
        return AppSettings.getFormattedString(resId, argument);
    }

    public static String getLabel(int resId) {
        return AppSettings.getStringRes(resId);
    }

    /** Timers matching the selection. */
    public static Cursor queryTimers(ContentResolver resolver, String selection) {
        return resolver.query(TimerContract.CONTENT_URI, null, selection, null, null);
    }

    /** Search options (seat, fare kind) can be set from the history screens. */
    public static boolean isSearchOptionEnabled() {
        return TransitUtils.isExtendedEdition();
    }

    /** The live list's display mode (PF_LIVE_DISPLAY_MODE): 2 shows the refresh button. */
    public static int getDisplayMode() {
        return AppSettings.getInt(0, "PF_LIVE_DISPLAY_MODE");
    }

    /** The app's own location setting (on unless the user turned it off). */
    public static boolean isLocationSettingOn() {
        return AppSettings.getBoolean2("PF_LOCATION", true);
    }
}
