package jp.co.draralor.wnavimodule.libs.comm;

import android.util.Log;
import android.util.SparseArray;

import java.util.Locale;

/**
 * ログ出力。ログ情報id ごとにタグと出力有無を持ちます。
 * An id never given to setLogEnv logs nothing except errors, which always go out under "WNAVI".
 */
public class LogEx {
    private static final SparseArray<String> tags = new SparseArray<>();
    private static final SparseArray<Boolean> flags = new SparseArray<>();

    public static void setLogEnv(int logId, String tag, boolean enabled) {
        tags.put(logId, tag);
        flags.put(logId, enabled);
    }

    /**
     * The same with the two output flags (logcat, file) of the module's log settings; LogEx writes
     * to logcat only, so an id logs when enabled and one of them is on.
     */
    public static void setLogEnv(int logId, String tag, boolean enabled, boolean logcat, boolean file) {
        setLogEnv(logId, tag, enabled && (logcat || file));
    }

    public static boolean getDebugFlag(int logId) {
        return flags.get(logId, false);
    }

    private static String tag(int logId) {
        return tags.get(logId, "WNAVI");
    }

    private static String format(String fmt, Object... args) {
        try {
            return (args == null || args.length == 0) ? fmt : String.format(Locale.JAPAN, fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void putLog(int logId, String msg) {
        if (getDebugFlag(logId)) {
            Log.d(tag(logId), msg);
        }
    }

    public static void putLogF(int logId, String fmt, Object... args) {
        if (getDebugFlag(logId)) {
            Log.d(tag(logId), format(fmt, args));
        }
    }

    public static void putDebugF(int logId, String fmt, Object... args) {
        putLogF(logId, fmt, args);
    }

    public static void putVerboseLogF(int logId, String fmt, Object... args) {
        if (getDebugFlag(logId)) {
            Log.v(tag(logId), format(fmt, args));
        }
    }

    public static void putErrorLogF(int logId, String fmt, Object... args) {
        Log.e(tag(logId), format(fmt, args));
    }

    public static void putAppErrorLogF(String fmt, Object... args) {
        Log.e("WNAVI_APP", format(fmt, args));
    }
}
