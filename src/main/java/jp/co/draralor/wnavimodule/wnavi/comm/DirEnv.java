package jp.co.draralor.wnavimodule.wnavi.comm;

import android.content.Context;

import java.io.File;

/**
 * The module's folders, each returned with a trailing separator (callers add file names with
 * or without one). Data stays in the app's private files; logs go to its external files so the
 * user can reach them.
 */
public class DirEnv {
    private static String dir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    private static File external(Context context) {
        File ext = context.getExternalFilesDir(null);
        return (ext != null) ? ext : context.getFilesDir();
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
        return dir(external(context), "log");
    }
}
