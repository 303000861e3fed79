package jp.co.dalratix.omotenashiguidelib;

import android.util.Log;

/**
 * ライブラリのログ出力。
 * 一般ユーザー向けモードではデバッグログを出さない。
 */
public class Logger {

    private static final String TAG = "OmotenashiGuide";
    private static OmotenashiGuide.LogModeEnum mode = OmotenashiGuide.LogModeEnum.User;

    public static void setMode(OmotenashiGuide.LogModeEnum logMode) {
        mode = logMode;
    }

    public static void debug(String message) {
        if (mode == OmotenashiGuide.LogModeEnum.Developer) {
            Log.d(TAG, message);
        }
    }

    public static void debug(Throwable e) {
        debug(String.valueOf(e));
    }

    public static void log(String message) {
        debug(message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
