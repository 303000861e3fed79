package jp.co.draralor.wnavimodule.wnavi.ai;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

/**
 * Acts on a spoken text from the top menu's speech input. No spoken-command rules are given, so
 * the text is taken as the name of the place to go: the goal's suggestions open with it as the
 * search text.
 */
public class AiMgr {
    private static int logId;

    public static void setLogId(int id) {
        logId = id;
    }

    /**
     * An empty or missing text does nothing.
     */
    public static void execute(String text) {
        LogEx.putLogF(logId, "AiMgr.execute: %s", text);
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        PointInfo spoken = new PointInfo();
        spoken.setTypeAndName(0, text.trim());
        AppCmm.showSuggestList(84, spoken);
    }
}
