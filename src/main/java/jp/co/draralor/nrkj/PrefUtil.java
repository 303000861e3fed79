package jp.co.draralor.nrkj;

import android.content.Context;

import unnamed.AppSettings;

/**
 * Request bases and settings of the start and billing screens: the search and paid-period CGIs,
 * the banner ad units and the settings read at start.
 */
public final class PrefUtil {
    private static final String PLUS_REG_BASE = "https://ssl.transit-app.example/nplusreg-android/";

    /** Ad units of the tab screens' banners. */
    public static final String topBannerUnitId = AppSettings.searchInputPlacement;
    public static final String bottomBannerUnitId = AppSettings.searchResultPlacement;
    public static final String adUnitId = AppSettings.searchInputPlacement;
    /** Remote value of the shift-search ad: "" until remote config gave one. */
    public static String configValue = "";

    /** The search CGI's base URL. */
    public static String getBaseUrl(Context context) {
        return AppSettings.buildSearchUrl(true, true);
    }

    /** "&eid=...&ServiceId=..." appended to the paid-period requests. */
    public static String getCommonParams() {
        return AppSettings.buildAccountParams(false);
    }

    /** Adds days or months to the paid period. */
    public static String getAddEndDateUrl(Context context) {
        return PLUS_REG_BASE + "addenddate.cgi";
    }

    /** Creates the temporary account (createuser.cgi, request 47; its callers add random=1&amp;edataflg=1). */
    public static String getTempUserUrl(Context context) {
        return PLUS_REG_BASE + "createuser.cgi";
    }

    public static String getServerUrl(Context context) {
        return PLUS_REG_BASE + "createuser.cgi";
    }

    /** The app icon chosen in the settings. */
    public static int getAppIconResId(Context context) {
        return AppSettings.getPfIconResId();
    }

    /** Firebase sign-in is on in the main edition. */
    public static boolean isFirebaseEnabled() {
        return "jp.co.draralor.nrkj".equals(StartApplication.getAppContext().getPackageName());
    }

    /** Remembers whether the MaaS login is kept across the start request. */
    public static void setLoginState(boolean keepMaasState, boolean started) {
        AppSettings.saveBoolean("KEEP_MAAS_STATE", keepMaasState && started);
    }

    /** Turns a partner app's link (e.g. "jorte") on or off. */
    public static void setLinkEnabled(String name, boolean enabled) {
        AppSettings.saveBoolean("PF_LINK_" + name.toUpperCase(java.util.Locale.ROOT), enabled);
    }

    /** Light or dark theme: 1 black, 3 light, 4 following the system; 0 keeps the manifest's. */
    public static int themeMode() {
        return AppSettings.getInt(0, "PF_THEME_MODE");
    }
}
