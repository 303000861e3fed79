package jp.co.evvetro.ppsdk.notice.interfaces;

/**
 * The app's notice frequency settings; a value the settings do not give stays null.
 */
public final class PP3NAppNoticeFrequency {
    private Integer maxNoticeCount;
    private String ngTimeStart;
    private String ngTimeEnd;
    private Integer userPushIntervalTime;
    private Integer pushLimit;
    private Integer pushInterval;

    public Integer getMaxNoticeCount() { return maxNoticeCount; }
    public void setMaxNoticeCount(Integer value) { maxNoticeCount = value; }
    public String getNgTimeStart() { return ngTimeStart; }
    public void setNgTimeStart(String value) { ngTimeStart = value; }
    public String getNgTimeEnd() { return ngTimeEnd; }
    public void setNgTimeEnd(String value) { ngTimeEnd = value; }
    public Integer getUserPushIntervalTime() { return userPushIntervalTime; }
    public void setUserPushIntervalTime(Integer value) { userPushIntervalTime = value; }
    public Integer getPushLimit() { return pushLimit; }
    public void setPushLimit(Integer value) { pushLimit = value; }
    public Integer getPushInterval() { return pushInterval; }
    public void setPushInterval(Integer value) { pushInterval = value; }
}
