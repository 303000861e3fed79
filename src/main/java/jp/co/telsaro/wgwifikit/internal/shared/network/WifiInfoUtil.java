package jp.co.telsaro.wgwifikit.internal.shared.network;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * {@link WifiInfo} のユーティリティ。
 */
public final class WifiInfoUtil
{
    /**
     * 現在接続確立されている {@link WifiInfo} を取得します。
     * <p>
     * 接続状態が以下のどれかの場合、その{@link WifiInfo}が返されます。<br>
     * そうでない場合、nullが返されます。
     * <p>
     * <ul>
     * <li>{@link NetworkInfo.DetailedState#CONNECTED}</li>
     * <li>{@link NetworkInfo.DetailedState#OBTAINING_IPADDR}</li>
     * </ul>
     *
     * @param manager {@link WifiInfo}を持つ {@link WifiManager} <code>null</code> 不許可
     * @return 接続されているWiFiの情報。接続状態が上記以外の場合は <code>null</code>
     */
    public static WifiInfo getCurrentInfo(final WifiManager manager)
    {
        final WifiInfo info = manager.getConnectionInfo();
        if (info == null){
            return null;
        }

        // The state comes from the supplicant state, not from IP connectivity.
        final NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());

        // OBTAINING_IPADDR counts as connected, so an info may be returned before an address is
        // assigned.
        if (state != NetworkInfo.DetailedState.CONNECTED
                && state != NetworkInfo.DetailedState.OBTAINING_IPADDR)
        {
            return null;
        }

        return info;
    }

    /**
     * 現在接続確立されている {@link WifiInfo} のSSIDを取得します。
     *
     * @param manager {@link WifiInfo}を持つ {@link WifiManager} <code>null</code> 不許可
     * @return ダブルクォートを除去したSSID文字列。接続されていない、SSIDが不明な場合は <code>null</code> 。
     */
    public static String getCurrentSSID(final WifiManager manager){
        final WifiInfo info = WifiInfoUtil.getCurrentInfo(manager);

        if (info == null)
        {
            return null;
        }

        // SSIDのダブルクォートを除去
        final String ssid = info.getSSID();
        if (ssid == null)
        {
            return null;
        }

        // Quotes are stripped so the result compares directly with the unquoted SSIDs used
        // elsewhere in this package.
        return WifiSSIDUtil.removeQuotations(ssid);
    }
}
