package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * アプリ・端末情報とソフトキーボードの操作。
 */
public class AppUtils {
    /** versionName (取れないときは "") */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return (name != null) ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 機種, OS, アプリ版 */
    public static String getDeviceInfo(Context context) {
        return String.format(Locale.US, "%s %s Android %s (API %d) app %s", Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, getAppVersionName(context));
    }

    /** Java ヒープの使用量 (KB) */
    public static String getMemoryStatus() {
        Runtime rt = Runtime.getRuntime();
        return String.format(Locale.US, "used=%dKB free=%dKB max=%dKB", (rt.totalMemory() - rt.freeMemory()) / 1024,
                rt.freeMemory() / 1024, rt.maxMemory() / 1024);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
