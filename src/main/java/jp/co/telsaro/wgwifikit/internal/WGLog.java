package jp.co.telsaro.wgwifikit.internal;

import android.util.Log;

/**
 * Log of the kit, written to the Android log.
 */
public final class WGLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message + error, error);
    }
}
