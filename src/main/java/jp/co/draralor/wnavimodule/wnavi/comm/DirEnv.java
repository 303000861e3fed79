package jp.co.draralor.wnavimodule.wnavi.comm;

import android.content.Context;

import java.io.File;

/**
 * The module's folders in the app's private files, each returned with a trailing separator
 * (callers add file names with or without one). Logs reach the user as mail attachments.
 */
public class DirEnv {
    private static String dir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getConfigDir(Context context) {
        return dir(context.getFilesDir(), "config");
    }

    public static String getPoiDataDir(Context context) {
        return dir(context.getFilesDir(), "poidata");
    }

    public static String getRouteDataDir(Context context) {
        return dir(context.getFilesDir(), "routedata");
    }

    public static String getWebDataDir(Context context) {
        return dir(context.getFilesDir(), "webdata");
    }

    public static String getExtContentsDir(Context context) {
        return dir(context.getCacheDir(), "extcontents");
    }

    public static String getLogDir(Context context) {
        return dir(context.getFilesDir(), "log");
    }
}
