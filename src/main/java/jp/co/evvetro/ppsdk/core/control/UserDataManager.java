package jp.co.evvetro.ppsdk.core.control;

import android.os.HandlerThread;

import java.util.HashMap;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataManagerIF;

/**
 * The app-facing side of the user data: hands ids and segments through to the SDK context's user data accessor.
 */
public final class UserDataManager implements PP3CUserDataManagerIF {
    private final SdkContext core;
    /**
     * True while the SDK state is WORK.
     */
    public boolean ready;

    public UserDataManager(SdkContext core) {
        this.core = core;
    }

    @Override
    public final String getDeviceToken() {
        return core.userDataAccessor.getDeviceToken();
    }

    @Override
    public final void setDeviceToken(String value) {
        core.userDataAccessor.setDeviceToken(value);
    }

    @Override
    public final String getPushMemberId() {
        return core.userDataAccessor.getPushMemberId();
    }

    @Override
    public final void setPushMemberId(String value) {
        core.userDataAccessor.setPushMemberId(value);
    }

    @Override
    public final String getLogLinkId() {
        return core.userDataAccessor.getLogLinkId();
    }

    @Override
    public final void setLogLinkId(String value) {
        core.userDataAccessor.setLogLinkId(value);
    }

    @Override
    public final void setUserSegment(String key, String value) {
        core.userDataAccessor.setUserSegment(key, value);
    }

    @Override
    public final HashMap<String, String> getUserSegmentAll() {
        return core.userDataAccessor.getUserSegmentAll();
    }

    @Override
    public final String getUserSegment(String key) {
        return core.userDataAccessor.getUserSegment(key);
    }

    @Override
    public final void clearUserSegmentAll() {
        core.userDataAccessor.clearUserSegmentAll();
    }

    @Override
    public final void updateState(HandlerThread sdkThread) {
        ready = core.ppsdkStateAccessor.getPPSdkState() == PP3CPPSdkState.WORK;
    }
}
