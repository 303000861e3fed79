package jp.co.draralor.wnavimodule.libs.comm;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the screen on (during guidance) through the activity's window. */
public class PowerUtils {
    public static void setWakeLock(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
