package jp.co.evvetro.ppsdk.core.interfaces;

import android.content.pm.PackageManager;

/**
 * Implemented by AppSettingAccessor.
 */
public interface PP3CAppSettingAccessorIF {
    String getAppAuthKey();
    void setAppAuthKey(String value);
    String getPpmVer();
    String getBuildType();
    String getServerEnv();
    boolean getPpsdkStart();
    void setPpsdkStart(boolean value);
    String getGeoVer();
    void setGeoVer(String value);
    boolean getGeoStart();
    void setGeoStart(boolean value);
    String getNoticeVer();
    void setNoticeVer(String value);
    boolean getNoticeStart();
    void setNoticeStart(boolean value);
    int getNoticeIcon() throws PackageManager.NameNotFoundException;
    void setNoticeIcon(int value);
    String getNoticeLabel() throws PackageManager.NameNotFoundException;
    void setNoticeLabel(String value);
    long getNoticeResourceUpdateTime();
    void setNoticeResourceUpdateTime(long value);
    String getBeaconVer();
    void setBeaconVer(String value);
    boolean getBeaconStart();
    void setBeaconStart(boolean value);
    long getBeaconResourceUpdateTime();
    void setBeaconResourceUpdateTime(long value);
    String getAdidVer();
    void setAdidVer(String value);
    String getDebugVer();
    void setDebugVer(String value);
    String getLocationGxVer();
    void setLocationGxVer(String value);
    boolean getLocationGxStart();
    void setLocationGxStart(boolean value);
    boolean getPpsdkAuth();
    void setPpsdkAuth(boolean value);
    long getRemoteconfigUpdateTime();
    void setRemoteconfigUpdateTime(long value);
    long getWifiUpdateTime();
    void setWifiUpdateTime(long value);
    long getGeoResourceUpdateTime();
    void setGeoResourceUpdateTime(long value);
    int getGeoResourceMesh();
    void setGeoResourceMesh(int value);
    int getBeaconResourceMesh();
    void setBeaconResourceMesh(int value);
    String getFirebaseApplicationID();
    void setFirebaseApplicationID(String value);
    String getFirebaseProjectID();
    void setFirebaseProjectID(String value);
    String getFirebaseSenderID();
    void setFirebaseSenderID(String value);
    String getFirebaseSdkApiKey();
    void setFirebaseSdkApiKey(String value);
    long getFirebaseUpdateTime();
    void setFirebaseUpdateTime(long value);
}
