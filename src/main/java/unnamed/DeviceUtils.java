package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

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
}
