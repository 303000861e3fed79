// Stand-in for the OpenWrap SDK's logger (the SDK is not served by the registry): writes to logcat.
package com.pubmatic.sdk.common.log;

import android.util.Log;

public final class POBLog {
    private POBLog() {
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
