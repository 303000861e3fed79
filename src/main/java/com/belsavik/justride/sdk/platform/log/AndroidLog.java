/*
 * Sends SDK log calls to android.util.Log and does nothing unless the SDK's Build.LOGGING_ENABLED
 * flag is set. Debug messages get the caller's line number as a prefix, and the two shorter error
 * overloads both end in the three-argument e.
 */
package com.belsavik.justride.sdk.platform.log;

import android.util.Log;

import com.belsavik.justride.sdk.Build;

public class AndroidLog implements PlatformLog {

    @Override
    public void d(String tag, String message) {
        if (Build.LOGGING_ENABLED) {
            // Take the caller's line number from the stack trace and prefix it to the message
            try {
                throw new Exception();
            } catch (Exception e) {
                // If the trace has no caller frame, the message is logged unchanged.
                final Integer lineNumber = (e.getStackTrace().length > 1) ? e.getStackTrace()[1].getLineNumber() : null;
                final String messageWithLineNumber = (lineNumber != null)
                        ? "(line " + lineNumber + ") " + message
                        : message;

                Log.d(tag, messageWithLineNumber);
            }
        }

    }

    @Override
    public void e(String tag, String message) {
        e(tag, null, message);
    }

    @Override
    public void w(String tag, String message) {
        if (Build.LOGGING_ENABLED) {
            Log.w(tag, message);
        }
    }

    @Override
    public void e(String tag, Throwable exception) {
        String message = null;
        if (null != exception) {
            // A null exception leaves the message null.
            message = exception.getMessage();
        }
        e(tag, exception, message);
    }

    @Override
    public void e(String tag, Throwable exception, String message) {
        if (Build.LOGGING_ENABLED) {
            Log.e(tag, message, exception);
        }
    }
}
