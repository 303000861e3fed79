package unnamed;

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
}
