package jp.co.draralor.nrkj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import jp.co.draralor.nrkj.common.RestartActivity;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.ThemeColors;

/**
 * The settings as the setting and menu screens read them (the values live in AppSettings' default
 * preferences), and the account's saved login.
 */
public final class AppPrefs {
    /** Names of the five font sizes, by FONT_SIZE. */
    public static final String[] fontNames = AppSettings.getStringArray2(R.array.fontsize_choice);
    /** App icon choices, by PF_ICON. */
    public static final int[] iconResIds = AppSettings.pfIconResIds;
    /** Ad unit of the travel guide screen: the release one, and Google's test unit. */
    public static final String adUnitRelease = AppSettings.timetablePlacement;
    public static final String adUnitTest = "ca-app-pub-3940256099942544/6300978111";
    public static final String adSlot = AppSettings.bannerSize;

    private static final String AUTH_TOKEN = "auth_token";
    private static final String INHERIT_UID = "inherit_uid";

    /** "&eid=...&ServiceId=..." appended to the app's requests. */
    public static String getCommonParams() {
        return AppSettings.buildAccountParams(false);
    }

    /** Names (or, with useKeys, keys) of the route result's optional items. */
    public static String[] getResultItems(Context context, boolean useKeys, int searchType) {
        return AppSettings.getCustomNames(useKeys);
    }

    public static boolean[] getResultChecks(Context context, int searchType) {
        return AppSettings.getCustomToggleStates();
    }

    public static void saveResultChecks(Context context, String[] keys, boolean[] checked) {
        AppSettings.saveCustomToggles(keys, checked);
    }

    public static int getFontIndex(Context context) {
        return AppSettings.getFontSize();
    }

    public static boolean[] getToolbarChecks(Context context) {
        return AppSettings.loadToolbarToggles();
    }

    public static int getInt(Context context, String key) {
        return AppSettings.getInt(0, key);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        return AppSettings.getBoolean2(key, defaultValue);
    }

    public static int getIconType(Context context) {
        return AppSettings.getInt(0, "PF_ICON");
    }

    /** The app icon chosen in the settings, for dialogs. */
    public static Drawable getDialogIcon() {
        return AppSettings.getDrawable(AppSettings.getPfIconResId());
    }

    /** The value of a preference given by resource, or its default resource's text. */
    public static String getSelectedValue(int keyResId, int defaultResId) {
        return AppSettings.getStringPrefOrDefault(keyResId, defaultResId);
    }

    public static void setEventValue(Context context, int value, String key) {
        AppSettings.saveInt(value, key);
    }

    public static void setSeasonFlag(Context context, String key, boolean value) {
        AppSettings.saveBoolean(key, value);
    }

    public static void setNormalTheme(Context context, int theme, String key) {
        AppSettings.saveInt(theme, key);
    }

    /** Marks a "new" badge seen. */
    public static void markViewed(String key) {
        AppSettings.saveBoolean(key, true);
    }

    /** Remote-config messages keep their line breaks as "\n". */
    public static String unescapeMessage(String message) {
        return message == null ? "" : message.replace("\\n", "\n");
    }

    /** A link the browser opens: http(s) outside the app's own pages. */
    public static boolean isExternal(String link) {
        Uri uri = Uri.parse(link);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !AppSettings.isAllowedUrl(link);
    }

    /** The search CGI's base URL. */
    public static String getBaseUrl(Context context, boolean useJson, boolean usePlus) {
        return AppSettings.buildSearchUrl(useJson, usePlus);
    }

    /** A CGI of the push/ticket server by number. */
    public static String getServerUrl(int index) {
        return AppSettings.buildPushUrl(index);
    }

    public static boolean isLocationUseAllowed(Context context) {
        return DeviceUtils.hasLocationPermission();
    }

    public static boolean isNetworkConnected(Context context) {
        return ThemeColors.isNetworkAvailable();
    }

    /** The mobile carrier: 4 for au (KDDI), 0 otherwise. */
    public static int getCarrierType() {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager)
                StartApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator != null && (operator.equals("44050") || operator.equals("44051") || operator.equals("44054"))
                ? 4 : 0;
    }

    /** Restarts the app at its launcher screen. */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, RestartActivity.class);
        intent.putExtra("RESTARTCLASS", ".Main");
        activity.startActivity(intent);
        activity.finish();
    }

    // The draralor ID login saved on this device.

    public static String getAuthToken() {
        return AppSettings.getStringOrDefault(AUTH_TOKEN, "");
    }

    public static boolean hasSavedLogin() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    public static void savePassword(String password) {
        AppSettings.saveString("passwd", password);
    }

    public static void clearAccount() {
        AppSettings.removePref("jid");
        AppSettings.removePref("passwd");
        AppSettings.removePref(AUTH_TOKEN);
        AppSettings.removePref(INHERIT_UID);
    }

    /** Id of the account being carried over; empty until the server gave one. */
    public static String getInheritUid() {
        return AppSettings.getStringOrDefault(INHERIT_UID, "");
    }
}
