package jp.co.draralor.nrkj.shared;

import android.util.Log;

/**
 * The app's debug log: each message goes to logcat and to the text that getLog returns (the billing
 * screen's support mail carries it).
 */
public final class DebugLog {
    private static final String TAG = "nrkj";
    private static final StringBuilder text = new StringBuilder();

    public static void log(String message) {
        Log.i(TAG, message);
        append(message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
        append(message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
        append(message);
    }

    public static synchronized String getLog() {
        return text.toString();
    }

    private static synchronized void append(String message) {
        text.append(message).append('\n');
    }
}
