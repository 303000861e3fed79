/*
 * Looks up the calling app's own ApplicationInfo through PackageManager to report whether it is
 * debuggable and to read its display label, returning a default when the lookup throws
 * NameNotFoundException.
 */
package jp.co.alneto.android.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    public static boolean isDebugAble(Context ctx) {
        boolean result = false;
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInf = null;
        try {
            appInf = pm.getApplicationInfo(ctx.getPackageName(), 0);
            // True only when the FLAG_DEBUGGABLE bit is set in the flags mask.
            result = (appInf.flags & ApplicationInfo.FLAG_DEBUGGABLE) ==
                    ApplicationInfo.FLAG_DEBUGGABLE;
        } catch (PackageManager.NameNotFoundException ignore) { }
        return result;
    }

    public static String  getAppLabel(Context ctx) {
        // Stays empty if the package lookup fails.
        String result = "";
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInf = null;
        try {
            appInf = pm.getApplicationInfo(ctx.getPackageName(), 0);
            result = appInf.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException ignore) { }
        return result;
    }
}
