package jp.evvetro.android.j;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

/**
 * Debug switch of the older SDK's jobs (written from its callers, which record a job's run with
 * jp.evvetro.android.j.a.g only when isDebugLogOn answers true). That isDebugLogOn asks whether
 * the SDK's remote config turned its debug log on ("debug.debug_log_create_flag") is a guess from
 * that use.
 */
public final class b_2 {
    public static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public final boolean isDebugLogOn(Context context) {
        PPSDKManager.sharedManager(context);
        Boolean flag = PP3CSDKController.getSdkController(context).mSdkContext.getRemoteConfigAccessor()
                .getValue("debug.debug_log_create_flag", Boolean.class, Boolean.FALSE);
        return flag != null && flag;
    }
}
