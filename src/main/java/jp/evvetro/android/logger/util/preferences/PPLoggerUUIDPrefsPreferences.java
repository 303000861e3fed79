package jp.evvetro.android.logger.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences in which an earlier version of the logger kept its id, in stored
 * (PPLoggerEncryption) form (written from its caller, PPLoggerPPUUID.getOldUUID, which only reads
 * them). The preference names are chosen here.
 */
public final class PPLoggerUUIDPrefsPreferences {
    private static final String PREFS_NAME = "pp_logger_uuid_prefs";
    private static final String KEY_OLD_PPUUID = "ppuuid";

    private final SharedPreferences prefs;

    public PPLoggerUUIDPrefsPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the id an earlier version stored, or null
     */
    public final String getOldPPUUID() {
        return prefs.getString(KEY_OLD_PPUUID, null);
    }
}
