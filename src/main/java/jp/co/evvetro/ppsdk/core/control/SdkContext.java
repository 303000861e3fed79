/*
 * Creates one instance of every SDK service at construction, wires each to the services it needs,
 * and returns them through the PP3CSDKContextIF getters. Services built from a plain Context or
 * from sibling services come first, and those given this object itself follow. The four library
 * contexts for beacon, notice, geo and locationGx are not built here: they start null and are
 * filled in later through their setters. Getters of final fields return the same instance on every
 * call.
 */
package jp.co.evvetro.ppsdk.core.control;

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
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserLogGeneratorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUtilAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CWifiLogGeneratorIF;
import jp.co.evvetro.ppsdk.core.checkin.CheckInController;
import jp.co.evvetro.ppsdk.core.debuglog.DebugLogWriter;
import jp.co.evvetro.ppsdk.core.layer2.locationlog.LocationLogGenerator;
import jp.co.evvetro.ppsdk.core.l2.logsendmanager.LogSenderManager;
import jp.co.evvetro.ppsdk.core.control.s3resourcemanager.ResourceManager;
import jp.co.evvetro.ppsdk.core.control.taskmanager.TaskManager;
import jp.co.evvetro.ppsdk.core.l2.userlog.UserLogCollector;
import jp.co.evvetro.ppsdk.core.storage.AppSettingAccessor;
import jp.co.evvetro.ppsdk.core.storage.HttpNetworkAccessor;
import jp.co.evvetro.ppsdk.core.storage.PPSdkStateAccessor;
import jp.co.evvetro.ppsdk.core.storage.RemoteConfigStore;
import jp.co.evvetro.ppsdk.core.storage.SharedPreferencesAccessor;
import jp.co.evvetro.ppsdk.core.storage.UserDataStore;
import jp.co.evvetro.ppsdk.core.storage.UtilAccessor;
import jp.co.evvetro.ppsdk.core.logdb.LocationDBAccessor;
import jp.co.evvetro.ppsdk.core.logdb.LogDBAccessor;
import jp.co.evvetro.ppsdk.core.storage.s3access.S3ResourceAccessor;

/**
 * 各種Context情報を保持するクラス
 */
public final class SdkContext implements PP3CSDKContextIF {

    /**
     * The accessors built from a plain Context receive this reference directly, so assigning a new
     * Context here later does not reach them.
     */
    public Context applicationContext;
    /**
     * The four library contexts stay null until their setters run, because the constructor assigns
     * them nothing.
     */
    public PP3CLibraryContextIF beaconContext;
    public PP3CLibraryContextIF noticeContext;
    public PP3CLibraryContextIF geoContext;
    public PP3CLibraryContextIF locationGxContext;
    /**
     * Declared as the concrete EventDispatcher and handed out as PP3CDetectNotificeManagerIF, so
     * every caller registers listeners on the same map.
     */
    public final EventDispatcher detectNoticeManager;
    public final RemoteConfigStore remoteConfigAccessor;
    /**
     * Typed by its interface, unlike its siblings, while it holds a UserDataStore.
     */
    public final PP3CUserDataAccessorIF userDataAccessor;
    public final AppSettingAccessor appSettingAccessor;
    public final PPSdkStateAccessor ppsdkStateAccessor;
    public final SharedPreferencesAccessor sharePreferenceAccessor;
    public final LogDBAccessor logDBAccessor;
    public final UtilAccessor utilAccessor;
    public final LocationDBAccessor locationDBAccessor;
    public final S3ResourceAccessor s3ResourceAccessor;
    public final HttpNetworkAccessor networkAccessor;
    public final TaskManager taskManager;
    public final LogSenderManager logSenderManager;
    public final ResourceManager s3ResourceManager;
    public final UserLogCollector userLogGenerator;
    public final DebugLogWriter debugLogGenerator;
    public final CheckInController checkInController;
    public final UserDataManager userDataManager;
    public final LocationLogGenerator locationLogGenerator;
    public final WifiLogGenerator wifiLogGenerator;

    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     */
    public SdkContext(Context context) {
        // Must be set first, because the accessors on the following lines read
        // this.applicationContext.
        this.applicationContext = context;
        this.detectNoticeManager = new EventDispatcher();
        this.remoteConfigAccessor = new RemoteConfigStore(this.applicationContext);
        this.userDataAccessor = new UserDataStore(this.applicationContext);
        // Built before AppSettingAccessor and PPSdkStateAccessor, which both take it as a
        // constructor argument.
        this.sharePreferenceAccessor = new SharedPreferencesAccessor(this.applicationContext, "jp.evvetro.ppsdk3.pp3c_sharepreference");
        // 依存関係のあるクラスは初期化順序に注意
        this.logDBAccessor = new LogDBAccessor(this.applicationContext);
        this.utilAccessor = new UtilAccessor();
        this.locationDBAccessor = new LocationDBAccessor(this.applicationContext);
        this.appSettingAccessor = new AppSettingAccessor(this.applicationContext, this.sharePreferenceAccessor);
        // Needs sharePreferenceAccessor, appSettingAccessor and remoteConfigAccessor, so it can
        // only come after all three are assigned.
        this.ppsdkStateAccessor = new PPSdkStateAccessor(this.sharePreferenceAccessor, this.appSettingAccessor, this.remoteConfigAccessor);
        // From here each service receives this while the constructor is still running. Any field
        // assigned below is still null at that moment, so a service that reads a sibling through
        // the getters during its own construction sees only the ones assigned above it.
        this.s3ResourceAccessor = new S3ResourceAccessor(this);
        this.taskManager = new TaskManager(this);
        this.networkAccessor = new HttpNetworkAccessor(this);
        this.logSenderManager = new LogSenderManager(this);
        this.s3ResourceManager = new ResourceManager(this);
        this.debugLogGenerator = new DebugLogWriter(this);
        this.userLogGenerator = new UserLogCollector(this);
        this.userDataManager = new UserDataManager(this);
        this.locationLogGenerator = new LocationLogGenerator(this);
        this.wifiLogGenerator = new WifiLogGenerator(this);
        // Assigned last, so it is the only service whose constructor can find every other final
        // field already set.
        this.checkInController = new CheckInController(this);
    }

    /* ----- setter ----- */
    @Override
    public final void setBeaconContext(PP3CLibraryContextIF context) {
        // Replaces any earlier beacon context without checks, and a null argument clears it.
        this.beaconContext = context;
    }

    @Override
    public final void setNoticeContext(PP3CLibraryContextIF noticeContext) {
        // Follows the same rules as setBeaconContext: no check, and null clears the field.
        this.noticeContext = noticeContext;
    }

    @Override
    public final void setGeoContext(PP3CLibraryContextIF geoContext) {
        this.geoContext = geoContext;
    }

    @Override
    public final void setLocationGxContext(PP3CLibraryContextIF locationGxContext) {
        this.locationGxContext = locationGxContext;
    }

    /* ----- getter ----- */
    @Override
    public final PP3CLibraryContextIF getBeaconContext() {
        // Null until setBeaconContext has been called.
        return this.beaconContext;
    }

    @Override
    public final PP3CLibraryContextIF getNoticeContext() {
        return this.noticeContext;
    }

    @Override
    public final PP3CLibraryContextIF getGeoContext() {
        return this.geoContext;
    }

    @Override
    public final PP3CLibraryContextIF getLocationGxContext() {
        // Null until setLocationGxContext has been called, as the notice and geo getters are until
        // their own setters run.
        return this.locationGxContext;
    }

    @Override
    public final Context getApplicationContext() {
        // Returns whatever Context the public field holds now, which may differ from the one given
        // to the accessors if the field was reassigned.
        return this.applicationContext;
    }

    @Override
    public final PP3CDetectNotificeManagerIF getDetectNoticeManager() {
        // Returns the same EventDispatcher on every call, so a listener set through one caller is
        // triggered for all of them.
        return this.detectNoticeManager;
    }

    @Override
    public final PP3CS3ResourceAccessorIF getS3ResourceAccessor() {
        return this.s3ResourceAccessor;
    }

    @Override
    public final PP3CNetworkAccessorIF getNetworkAccessor() {
        return this.networkAccessor;
    }

    @Override
    public final PP3CTaskManagerIF getTaskManager() {
        return this.taskManager;
    }

    @Override
    public final PP3CLogSenderManagerIF getLogSenderManager() {
        return this.logSenderManager;
    }

    @Override
    public final PP3CS3ResourceManagerIF getS3ResourceManager() {
        return this.s3ResourceManager;
    }

    @Override
    public final PP3CRemoteConfigAccessorIF getRemoteConfigAccessor() {
        return this.remoteConfigAccessor;
    }

    @Override
    public final PP3CUserDataAccessorIF getUserDataAccessor() {
        // Returns the UserDataStore built in the constructor.
        return this.userDataAccessor;
    }

    @Override
    public final PP3CAppSettingAccessorIF getAppSettingAccessor() {
        return this.appSettingAccessor;
    }

    @Override
    public final PP3CPPSdkStateAccessorIF getPpsdkStateAccessor() {
        // Returns the state accessor built over the shared preference, app setting and remote
        // config accessors.
        return this.ppsdkStateAccessor;
    }

    @Override
    public final PP3CUtilAccessorIF getUtilAccessor() {
        return this.utilAccessor;
    }

    @Override
    public final PP3CSharePreferenceAccessorIF getSharePreferenceAccessor() {
        return this.sharePreferenceAccessor;
    }

    @Override
    public final PP3CLogDBAccessorIF getLogDBAccessor() {
        return this.logDBAccessor;
    }

    @Override
    public final PP3CUserLogGeneratorIF getUserLogGenerator() {
        return this.userLogGenerator;
    }

    @Override
    public final PP3CDebugLogGeneratorIF getDebugLogGenerator() {
        return this.debugLogGenerator;
    }

    @Override
    public final PP3CLocationLogGeneratorIF getLocationLogGenerator() {
        return this.locationLogGenerator;
    }

    @Override
    public final PP3CWifiLogGeneratorIF getWifiLogGenerator() {
        return this.wifiLogGenerator;
    }

    @Override
    public final PP3CCheckInControllerIF getCheckInController() {
        return this.checkInController;
    }

    @Override
    public final PP3CUserDataManagerIF getUserDataManager() {
        return this.userDataManager;
    }

    @Override
    public final PP3CLocationDBAccessorIF getLocationDBAccessor() {
        // Returns the LocationDBAccessor built early in the constructor from the application
        // context alone.
        return this.locationDBAccessor;
    }
}
