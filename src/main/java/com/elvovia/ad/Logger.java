package com.elvovia.ad;

import android.util.Log;

/**
 * The SDK's log: messages and caught exceptions go to the system log under the SDK's tag.
 */
public final class Logger {
    private static final String TAG = "FiveAd";

    private Logger() {
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable.getMessage(), throwable);
    }
}
