package jp.co.evvetro.ppsdk.notice.interfaces;

/**
 * Result of a frequency check: whether the notice may be shown and, for the notice log, the limit that
 * was checked as "limit/actual" text for each rule (null when the rule did not apply).
 */
public final class PP3NFrequencyCheckResult {
    private boolean checkResult;
    private String ngTimeLimit;
    private String appDailyPushLimit;
    private String appPushIntervalLimit;
    private String noticePushLimit;
    private String noticePushIntervalLimit;
    private String pushAfterOpenLimit;

    public boolean getCheckResult() { return checkResult; }
    public void setCheckResult(boolean value) { checkResult = value; }
    public String getNgTimeLimit() { return ngTimeLimit; }
    public void setNgTimeLimit(String value) { ngTimeLimit = value; }
    public String getAppDailyPushLimit() { return appDailyPushLimit; }
    public void setAppDailyPushLimit(String value) { appDailyPushLimit = value; }
    public String getAppPushIntervalLimit() { return appPushIntervalLimit; }
    public void setAppPushIntervalLimit(String value) { appPushIntervalLimit = value; }
    public String getNoticePushLimit() { return noticePushLimit; }
    public void setNoticePushLimit(String value) { noticePushLimit = value; }
    public String getNoticePushIntervalLimit() { return noticePushIntervalLimit; }
    public void setNoticePushIntervalLimit(String value) { noticePushIntervalLimit = value; }
    public String getPushAfterOpenLimit() { return pushAfterOpenLimit; }
    public void setPushAfterOpenLimit(String value) { pushAfterOpenLimit = value; }
}
