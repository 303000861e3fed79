package jp.co.evvetro.ppsdk.core.interfaces;

import android.content.Context;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CAppSettingAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInControllerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDetectNotificeManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationLogGeneratorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSenderManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkStateAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserLogGeneratorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUtilAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CWifiLogGeneratorIF;

/**
 * Implemented by SdkContext.
 */
public interface PP3CSDKContextIF {
    void setBeaconContext(PP3CLibraryContextIF context);
    void setNoticeContext(PP3CLibraryContextIF noticeContext);
    void setGeoContext(PP3CLibraryContextIF geoContext);
    void setLocationGxContext(PP3CLibraryContextIF locationGxContext);
    PP3CLibraryContextIF getBeaconContext();
    PP3CLibraryContextIF getNoticeContext();
    PP3CLibraryContextIF getGeoContext();
    PP3CLibraryContextIF getLocationGxContext();
    Context getApplicationContext();
    PP3CDetectNotificeManagerIF getDetectNoticeManager();
    PP3CS3ResourceAccessorIF getS3ResourceAccessor();
    PP3CNetworkAccessorIF getNetworkAccessor();
    PP3CTaskManagerIF getTaskManager();
    PP3CLogSenderManagerIF getLogSenderManager();
    PP3CS3ResourceManagerIF getS3ResourceManager();
    PP3CRemoteConfigAccessorIF getRemoteConfigAccessor();
    PP3CUserDataAccessorIF getUserDataAccessor();
    PP3CAppSettingAccessorIF getAppSettingAccessor();
    PP3CPPSdkStateAccessorIF getPpsdkStateAccessor();
    PP3CUtilAccessorIF getUtilAccessor();
    PP3CSharePreferenceAccessorIF getSharePreferenceAccessor();
    PP3CLogDBAccessorIF getLogDBAccessor();
    PP3CUserLogGeneratorIF getUserLogGenerator();
    PP3CDebugLogGeneratorIF getDebugLogGenerator();
    PP3CLocationLogGeneratorIF getLocationLogGenerator();
    PP3CWifiLogGeneratorIF getWifiLogGenerator();
    PP3CCheckInControllerIF getCheckInController();
    PP3CUserDataManagerIF getUserDataManager();
    PP3CLocationDBAccessorIF getLocationDBAccessor();
}
