package jp.co.draralor.wnavimodule.wnavi.settings;

import android.content.Context;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

/**
 * Brings a settings file of an older format up to the current one. No correction rule for an
 * older format is known, so the settings as read are written back in the current format, which
 * stores the current format version.
 */
public class HotFix {
    private static int logId;

    public static void setLogId(int id) {
        logId = id;
    }

    /**
     * Called by AppPrefFile.init after every setting is read, with the version the file held.
     */
    public static void Update(Context context, int oldVersion) {
        LogEx.putLogF(logId, "HotFix.Update from format %d", oldVersion);
        AppPrefFile.saveSettings();
    }
}
