package jp.evvetro.android.j.a;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

/**
 * State of the SDK as the older SDK's jobs ask for it (written from their callers), answered by
 * the SDK the app runs: started when the app started the SDK's service (serviceStart), stopped
 * remotely when the SDK's remote config stopped it (the older code's "リモート全停止中").
 */
public final class SdkStatus {

    private SdkStatus() {
    }

    public static boolean isStarted(Context context) {
        return PPSDKManager.sharedManager(context).getServiceFlag();
    }

    public static boolean isRemoteStopped(Context context) {
        PPSDKManager.sharedManager(context);
        return PP3CSDKController.getSdkController(context).mSdkContext.getPpsdkStateAccessor().getPPSdkState()
                == PP3CPPSdkState.REMOTE_STOP;
    }
}
