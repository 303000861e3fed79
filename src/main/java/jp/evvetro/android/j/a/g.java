package jp.evvetro.android.j.a;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

/**
 * Records a job's run in the SDK's debug log (written from its callers, the older SDK's job
 * services, which call it with the job's id when the debug switch
 * jp.evvetro.android.j.b_2.isDebugLogOn is on; what it records is guessed from that use).
 */
public final class g {
    public static final g INSTANCE = new g();

    private g() {
    }

    public final void recordJobRun(Context context, int jobId) {
        PPSDKManager.sharedManager(context);
        PP3CSDKController.getSdkController(context).mSdkContext.getDebugLogGenerator()
                .generateDebugLog("debug", "job run [jobId:" + jobId + "]", null);
    }
}
