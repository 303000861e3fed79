package jp.co.evvetro.ppsdk.core.interfaces;

import java.util.HashMap;

/**
 * User data of the SDK (ids, token, segments). Only olduuid, adTrackingLimit and the ids set by the app may be null.
 */
public interface PP3CUserDataAccessorIF {
    String getLogLinkId();
    String getPushMemberId();
    String getUuid();
    String getOlduuid();
    String getDeviceToken();
    String getAdid();
    Boolean getAdTrackingLimit();
    String getUserSegment(String key);
    HashMap<String, String> getUserSegmentAll();
    void setLogLinkId(String value);
    void setPushMemberId(String value);
    void setUuid(String value);
    void setOlduuid(String value);
    void setDeviceToken(String value);
    void setAdid(String value);
    void setAdTrackingLimit(Boolean value);
    void setUserSegment(String key, String value);
    void clearUserSegmentAll();
}
