package jp.co.telsaro.wgwifikit;

import androidx.annotation.Keep;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.WGWifiBaseReceiver;

/**
 * WGWifiのレシーバーを実装するための基底クラスです。
 */
@Keep
public abstract class WGWifiReceiver extends WGWifiBaseReceiver {

    /**
     * アカウントが期限切れの場合に呼び出されます。
     *
     * @param password パスワード。
     * @return 期限切れのIDに対応するアカウント。
     */
    @Override
    protected abstract WGWifiAccount onAccountExpired(String password);
}
