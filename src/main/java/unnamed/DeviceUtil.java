package unnamed;

import android.content.Context;

import jp.co.draralor.nrkj.StartApplication;

/**
 * The app's data directory and remote switches for linked services.
 */
public final class DeviceUtil {

    /** The app's private files directory, ending in "/". */
    public static String dataDir() {
        return StartApplication.getAppContext().getFilesDir().getAbsolutePath() + "/";
    }

    /** A linked service (e.g. "jorte") is offered while its remote-config switch is on. */
    public static boolean isServiceEnabled(String name) {
        return MetadataHelper.getRemoteBoolean(name);
    }

    /*
     * DeviceUtils' simple (TV) mode check under the names some screens call it by here: they hide
     * the toolbar and options menu and keep D-pad focus on the ticket buttons in that mode.
     */
    public static boolean isTablet() {
        return DeviceUtils.isSimpleMode();
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isSimpleMode();
    }

    public static boolean shouldHideToolbar(Context context) {
        return DeviceUtils.isSimpleMode();
    }

    public static boolean isToolbarHidden(Context context) {
        return DeviceUtils.isSimpleMode();
    }
}
