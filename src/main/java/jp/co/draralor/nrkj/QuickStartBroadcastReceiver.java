/*
 * Extends the Wi-Fi receiver base class and returns null from every account-expired callback,
 * whatever the SSID.
 */
package jp.co.draralor.nrkj;

import jp.co.telsaro.wgwifikit.WGWifiReceiver;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;

public class QuickStartBroadcastReceiver extends WGWifiReceiver {

    @Override
    protected final WGWifiAccount onAccountExpired(final String ssid) {
        return null;
    }
}
