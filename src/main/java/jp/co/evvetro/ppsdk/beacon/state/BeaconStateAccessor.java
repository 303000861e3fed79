/*
 * Decides whether the beacon feature may run by checking the SDK state first, then the app's
 * beacon start setting, then a remote config stop flag, and answering false at the first check
 * that fails. cachedState keeps the last SDK-state decision, so while the SDK is LOADING the
 * previous answer is repeated. The constructor runs the same mapping to seed it; since the field
 * starts false, LOADING at construction yields false.
 */
package jp.co.evvetro.ppsdk.beacon.state;

import androidx.annotation.NonNull;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

public final class BeaconStateAccessor implements PP3BBeaconStateAccessorIF {
    public BeaconStateAccessor(@NonNull PP3CSDKContextIF sdkContext){
        this.sdkContext = sdkContext;

        // ロード待ち状態の待避
        boolean ppsdkState = false;
        sdkContext.getPpsdkStateAccessor().getPPSdkState().toString();
        // WORK maps to true; STOP, REMOTE_STOP and any other state map to false.
        switch (this.sdkContext.getPpsdkStateAccessor().getPPSdkState()) {
            case REMOTE_STOP:
            case STOP: {
                ppsdkState = false;
                break;
            }
            case LOADING:
                ppsdkState = this.cachedState; // ロード待ちの場合は直前のステータスを返却する。
                break;
            case WORK:
                ppsdkState = true;
                break;
            default:
                ppsdkState = false;
                break;
        }
        this.cachedState = ppsdkState;

    }

    @Override
    public boolean getBeaconState() {
        // SDKのステータス確認
        boolean ppsdkState = false;
        sdkContext.getPpsdkStateAccessor().getPPSdkState().toString();
        // Re-evaluated on every call, and the result is cached so a later LOADING state returns
        // this decision.
        switch (this.sdkContext.getPpsdkStateAccessor().getPPSdkState()) {
            case REMOTE_STOP:
            case STOP: {
                ppsdkState = false;
                break;
            }
            case LOADING:
                ppsdkState = this.cachedState; // ロード待ちの場合は直前のステータスを返却する。
                break;
            case WORK:
                ppsdkState = true;
                break;
            default:
                ppsdkState = false;
                break;
        }
        this.cachedState = ppsdkState;

        if (!ppsdkState) {
            // [機能] ビーコン機能停止
            // 動いていない
            return false;
        }

        // アプリ設定を確認
        this.sdkContext.getAppSettingAccessor().getBeaconStart();
        // The app must have enabled beacons; otherwise the feature stays off even while the SDK
        // works.
        if (!this.sdkContext.getAppSettingAccessor().getBeaconStart()) {
            // [機能] ビーコン停止
            // アプリ設定で許可した場合以外は停止する
            return false;
        }

        // リモートコンフィグを確認
        PP3CRemoteConfigAccessorIF remoteConfig = this.sdkContext.getRemoteConfigAccessor();
        boolean isCancelRun = false;
        // beacon.beacon_stop defaults to false, and a null result is also treated as not stopped.
        Boolean config =  remoteConfig.getValue(BEACON_STOP_KEY, boolean.class, false);
        if(config != null) {
            isCancelRun = config.booleanValue();
        }
        if (isCancelRun) {
            // [機能] リモートコンフィグでビーコンが停止されていた場合
            return false;
        }

        // 上記以外の場合は稼働許可
        return true;
    }

    public final PP3CSDKContextIF sdkContext;

    /**
     * Last SDK-state decision, written by the constructor and by each getBeaconState call.
     */
    public boolean cachedState;
    private static final String BEACON_STOP_KEY = "beacon.beacon_stop";

}
