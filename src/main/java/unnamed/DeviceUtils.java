package unnamed;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import jp.co.draralor.nrkj.StartApplication;

/**
 * Device kind checks and the simple (TV) mode that follows from them: on a TV the app shows the
 * plain layout, no startup dialogs and no options menu.
 */
public final class DeviceUtils {

    public static boolean isTvDevice() {
        UiModeManager manager = (UiModeManager) StartApplication.getAppContext().getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTv() {
        return isTvDevice();
    }

    /** Smallest width of 600 dp or more. */
    public static boolean isTablet() {
        return StartApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSimpleMode() {
        return isTvDevice();
    }

    public static boolean isSimpleLayout() {
        return isSimpleMode();
    }

    public static boolean isDialogSuppressed() {
        return isSimpleMode();
    }

    public static boolean shouldHideOptionsMenu() {
        return isSimpleMode();
    }

    public static boolean shouldHideToolbar() {
        return isSimpleMode();
    }

    /*
     * The same simple-mode check under the names other screens call it by: each hides the
     * toolbar, tabs or touch-only parts (swipe paging, D-pad focus handling) in that mode.
     */
    public static boolean isTvMode() {
        return isTvDevice();
    }

    public static boolean isToolbarHidden() {
        return isSimpleMode();
    }

    public static boolean isTabletMode() {
        return isSimpleMode();
    }

    public static boolean isTabletLayout() {
        return isSimpleMode();
    }

    public static boolean isLargeScreen() {
        return isSimpleMode();
    }

    public static boolean isEmbeddedMode() {
        return isSimpleMode();
    }

    public static boolean isLimitedMode() {
        return isSimpleMode();
    }

    public static boolean isDpadDevice() {
        return isSimpleMode();
    }

    public static boolean isSwipeLocked() {
        return isSimpleMode();
    }

    /** Ads are off for paid users. */
    public static boolean isAdFree() {
        return TransitUtils.isAdFree();
    }

    /** No downloaded (skin) theme is in use, so plain drawables are shown. */
    public static boolean isPlainTheme() {
        return ThemeColors.themeId == -1;
    }

    /** The free-pass (season ticket) search mode saved on the search screen. */
    public static boolean isPassModeEnabled() {
        return AppSettings.getBoolean2("STATE_FREEPASS_MODE", false);
    }

    /** A shared in-store terminal: the simple (TV) mode's devices. */
    public static boolean isTerminalMode() {
        return isSimpleMode();
    }

    /** Features left out on the simple (TV) mode's devices, under the names the screens use. */
    public static boolean isRestricted() {
        return isSimpleMode();
    }

    public static boolean isRestrictedDevice() {
        return isSimpleMode();
    }

    public static boolean isExcludedDevice() {
        return isSimpleMode();
    }

    public static boolean isSpecialDevice() {
        return isSimpleMode();
    }

    public static boolean isLanguageSettingHidden() {
        return isSimpleMode();
    }

    public static boolean isFullScreen(Context context) {
        return isSimpleMode();
    }

    /** Touch devices get the feature; the simple mode does not. */
    public static boolean isSupported() {
        return !isSimpleMode();
    }

    public static boolean isFeatureEnabled() {
        return !isSimpleMode();
    }

    public static boolean isEnabled() {
        return !isSimpleMode();
    }

    /** Pages open in the app's web view rather than the browser on the simple mode's devices. */
    public static boolean shouldUseWebView() {
        return isSimpleMode();
    }

    /** The spinner date picker where the calendar one does not fit (small screens). */
    public static boolean useAltDatePicker() {
        return StartApplication.getAppContext().getResources().getConfiguration().screenHeightDp < 480;
    }

    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(StartApplication.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** A point for the navigation and taxi pages: "latitude,longitude,name" from milliseconds of arc. */
    public static String formatLocation(int latitudeMs, int longitudeMs, String name) {
        return String.format(Locale.US, "%.6f,%.6f,%s", latitudeMs / 3600000.0d, longitudeMs / 3600000.0d,
                name == null ? "" : name);
    }

    public static String formatPoint(int latitudeMs, int longitudeMs, String name) {
        return formatLocation(latitudeMs, longitudeMs, name);
    }

    public static boolean isTablet(Context context) {
        return isTablet();
    }
}
