package jp.co.evvetro.ppsdk.core.interfaces;

import android.os.HandlerThread;

import java.util.HashMap;

/**
 * Has the same segment calls as the accessor, plus updateState, which takes the SDK HandlerThread.
 */
public interface PP3CUserDataManagerIF {
    String getDeviceToken();
    void setDeviceToken(String value);
    String getPushMemberId();
    void setPushMemberId(String value);
    String getLogLinkId();
    void setLogLinkId(String value);
    void setUserSegment(String key, String value);
    HashMap<String, String> getUserSegmentAll();
    String getUserSegment(String key);
    void clearUserSegmentAll();

    void updateState(HandlerThread sdkThread);
}
