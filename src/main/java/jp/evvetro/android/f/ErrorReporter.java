package jp.evvetro.android.f;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

/**
 * Error report of the SDK's receivers and services (written from its callers): the error goes to
 * the SDK's debug log at level "error", as PPNoticeManager.onSendError reports its failures.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Context context, String error) {
        PPSDKManager.sharedManager(context);
        PP3CSDKController.getSdkController(context).mSdkContext.getDebugLogGenerator().generateDebugLog("error", error, null);
    }
}
