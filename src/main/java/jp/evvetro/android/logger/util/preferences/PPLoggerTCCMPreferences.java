package jp.evvetro.android.logger.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logger's preferences that keep its id, in stored (PPLoggerEncryption) form (written from
 * its caller, PPLoggerPPUUID). The preference names are chosen here.
 */
public final class PPLoggerTCCMPreferences {
    private static final String PREFS_NAME = "pp_logger_tccm";
    private static final String KEY_PPUUID = "ppuuid";

    private final SharedPreferences prefs;

    public PPLoggerTCCMPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored id, or null when none is stored
     */
    public final String getPPUUID() {
        return prefs.getString(KEY_PPUUID, null);
    }

    /**
     * Stores the id at once (commit), so it stands before the caller goes on.
     */
    public final boolean commitPutPPUUID(String storedId) {
        return prefs.edit().putString(KEY_PPUUID, storedId).commit();
    }
}
