/*
 * Decides whether geo acquisition is allowed by checking, in order, the SDK state, the app's geo
 * start setting and a remote stop flag, returning false at the first check that blocks. The SDK
 * state is folded into geoStateFlag, which carries over between calls while the state is LOADING.
 */
package jp.co.evvetro.ppsdk.geo.state;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateAccessorIF;

/**
 * Geo状態アクセッサ実装
 *
 */
public final class GeoStateAccessorImpl implements PP3GGeoStateAccessorIF {

    public final PP3CSDKContextIF sdkContext;

    /**
     * {@link PP3CPPSdkState#LOADING} 時は直前の値を保持するフラグ
     */
    public boolean geoStateFlag;

    public GeoStateAccessorImpl(PP3CSDKContextIF sdkContext) {
        this.sdkContext = sdkContext;
        // At construction the field still holds its default false, so a LOADING state here leaves
        // it false.
        switch (sdkContext.getPpsdkStateAccessor().getPPSdkState()) {
            case WORK:
                this.geoStateFlag = true;
                break;
            case LOADING:
                this.geoStateFlag = this.geoStateFlag;
                break;
            default:
                this.geoStateFlag = false;
                break;
        }
    }

    /**
     * Geo状態チェック
     *
     * @return true : Geo取得可 / false : Geo取得不可
     */
    @Override
    public boolean getGeoState() {

        // STATEチェック
        final PP3CPPSdkState ppSdkState = sdkContext.getPpsdkStateAccessor().getPPSdkState();
        // For example, a WORK call sets the flag to true, and a following LOADING call keeps it
        // true; a later call in any other state sets it to false.
        switch (ppSdkState) {
            case WORK:
                this.geoStateFlag = true;
                break;
            case LOADING:
                this.geoStateFlag = this.geoStateFlag;
                break;
            default:
                this.geoStateFlag = false;
                break;
        }
        if (!this.geoStateFlag) {
            return false;
        }

        // アプリ設定チェック
        if (!sdkContext.getAppSettingAccessor().getGeoStart()) {
            return false;
        }

        // リモート設定による停止
        final Boolean geoAreaStop = sdkContext.getRemoteConfigAccessor().getValue("geoarea.geoarea_stop", boolean.class, Boolean.FALSE);
        if (geoAreaStop != null && geoAreaStop) {
            return false;
        }

        return true;
    }

}
