package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import jp.co.draralor.nrkj.R;

/**
 * Logging of errors that are only reported, and the flag icons of the route result's tabs.
 */
public final class ErrorLogger {
    private static final String TAG = "nrkj";

    /** Flag icons of a route: fastest, cheapest, fewest changes. */
    public static final int[] iconIds = {R.drawable.route_flag_fast, R.drawable.route_flag_cheap,
            R.drawable.route_flag_easy};

    public static Drawable getIcon(int resId) {
        return AppSettings.getDrawable(resId);
    }

    public static void log(Exception e) {
        AppHelper.logException(e);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
