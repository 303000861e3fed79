/*
 * Decides whether notices may be processed. The SDK state WORK means true, LOADING reuses the last
 * cached answer, and any other state means false. After that gate, getNoticeState also requires
 * the app setting getNoticeStart to be on and the remote flag "push.stop" not to be true.
 */
package jp.co.evvetro.ppsdk.notice.state;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeStateAccessorIF;

public final class NoticeStateAccessor implements PP3NNoticeStateAccessorIF {

    public boolean cachedState;
    public final PP3CSDKContextIF sdkContext;

    public NoticeStateAccessor(PP3CSDKContextIF sdkContext) {
        this.sdkContext = sdkContext;

        boolean state = false;
        PP3CPPSdkState sdkState = sdkContext.getPpsdkStateAccessor().getPPSdkState();
        switch (sdkState) {
            case WORK:
                state = true;
                break;
            case LOADING:
                // In the constructor cachedState still holds its default false, so LOADING at
                // construction caches false.
                state = cachedState;
                break;
        }
        cachedState = state;
    }

    @Override
    public final boolean getNoticeState() {
        boolean state = false;
        PP3CPPSdkState sdkState = sdkContext.getPpsdkStateAccessor().getPPSdkState();
        switch (sdkState) {
            case WORK:
                state = true;
                break;
            case LOADING:
                state = cachedState;
                break;
        }
        // Only the SDK-state result is cached, so a later LOADING reuses the last WORK or other
        // outcome, not the start or stop checks.
        cachedState = state;
        if(!state)
            return false;
        if(!sdkContext.getAppSettingAccessor().getNoticeStart()) {
            return false;
        }
        // A null from remote config is treated as false, so notices are not stopped.
        Boolean stop = sdkContext.getRemoteConfigAccessor().getValue("push.stop", boolean.class, Boolean.FALSE);
        if(stop != null ? stop : false) {
            return false;
        }
        return true;
    }
}
