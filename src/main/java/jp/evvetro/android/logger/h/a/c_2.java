package jp.evvetro.android.logger.h.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * System flags of the logger, kept in its own preferences (written from its callers):
 * setErrorLogStopped(stopFlag) stops or resumes the error log (PPLogger.setStopFlagOfErrorLog),
 * isSysResetNeeded() tells whether the stored system values must be reset from the app's
 * configuration, which they must until setSysResetNeeded(false) records that the reset was done
 * (PPLoggerCfgManager). The preference names are chosen here.
 */
public final class c_2 {
    private static final String PREFS_NAME = "pp_logger_sys";
    private static final String KEY_ERROR_LOG_STOP = "error_log_stop";
    private static final String KEY_SYS_RESET = "sys_reset";

    private final SharedPreferences prefs;

    public c_2(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final void setErrorLogStopped(boolean stopFlag) {
        prefs.edit().putBoolean(KEY_ERROR_LOG_STOP, stopFlag).apply();
    }

    /**
     * Whether the error log is stopped (PPLoggerErrorLogTask reads it).
     */
    public final boolean isErrorLogStopped() {
        return prefs.getBoolean(KEY_ERROR_LOG_STOP, false);
    }

    public final boolean isSysResetNeeded() {
        return prefs.getBoolean(KEY_SYS_RESET, true);
    }

    public final void setSysResetNeeded(boolean reset) {
        prefs.edit().putBoolean(KEY_SYS_RESET, reset).apply();
    }
}
