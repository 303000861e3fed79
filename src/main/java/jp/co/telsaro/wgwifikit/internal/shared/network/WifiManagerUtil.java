package jp.co.telsaro.wgwifikit.internal.shared.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link WifiManager} のユーティリティ。
 * 接続・切断・接続確立確認を行います。
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class WifiManagerUtil
{
    /**
     * {@link Context}を利用して接続確立を行います。
     * <p>
     * {@link Context#getApplicationContext()}から{@link WifiManager}を取得し、目的のSSIDへの接続を試みます。<br>
     * {@link WifiManager#enableNetwork(int, boolean)} -
     * {@link WifiManager#reconnect()} -
     * の順でネットワークへの接続が行われます。
     *
     * @param context {@link WifiManager}を取得する
     *                {@link Context} <code>null</code> 不許可
     * @param ssid    接続したいネットワークのSSID <code>null</code> 不許可
     * @return 接続ステータス
     */
    public static Boolean connect(final Context context, final String ssid)
    {
        final WifiManager manager = getManager(context);
        return connect(manager, ssid);
    }

    /**
     * {@link Context}を利用して切断処理を行います。
     * <p>
     * {@link Context#getApplicationContext()} から {@link WifiManager}を取得します。<br>
     *
     * @param context {@link WifiManager}を取得する
     *                {@link Context} <code>null</code> 不許可
     * @param ssid    切断したいネットワークのSSID <code>null</code> 許可
     * @return 接続ステータス
     * @see #disconnect(WifiManager, String)
     */
    public static Boolean disconnect(final Context context, final String ssid)
    {
        final WifiManager manager = getManager(context);
        return disconnect(manager, ssid);
    }

    /**
     * 現在の接続状態を確認します。
     *
     * @param context {@link Context#getApplicationContext()} から {@link WifiManager}を取得する
     *                {@link Context} <code>null</code> 不許可
     * @param ssid    接続確認したいSSID <code>null</code> 許可
     * @return 接続できている場合は <code>true</code> 、接続できていない、{@code ssid}と一致しない場合は <code>false</code>
     */
    public static Boolean isConnect(final Context context, final String ssid)
    {
        final WifiManager manager = getManager(context);
        return isConnect(manager, ssid);
    }

    /**
     * 非接続であるネットワークへの接続確立を行います。
     * <p>
     * 対応する{@link WifiConfiguration}を取得出来ている場合にのみ{@link WifiManager#enableNetwork(int, boolean)} -
     * {@link WifiManager#reconnect()} - の順でネットワークへの接続を行います。
     * <p>
     * 接続前に、他のネットワークへ接続されていれば{@link WifiManager#disconnect()}が呼び出されます。
     *
     * @param manager 接続確立を試験するAPを持っている{@link WifiManager} <code>null</code> 不許可
     * @param ssid    接続確立試験をしたいネットワークのSSID <code>null</code> 不許可
     * @return 接続処理の実行ステータス。対応する{@link WifiConfiguration}が無い場合は <code>false</code>
     */
    public static Boolean connect(final WifiManager manager, final String ssid)
    {
        final WifiConfiguration config = WifiConfigurationUtil.find(manager, ssid);
        if (config == null)
        {
            // No saved configuration for the SSID means no connection attempt and no disconnect.
            return Boolean.FALSE;
        }

        // 他のネットワークとの接続が張られている場合切断をかけておく
        disconnect(manager, null);

        // The null SSID in the preceding call disconnects any current network, including the
        // target if already joined. The result of enableNetwork is ignored; only reconnect decides
        // the return value.
        manager.enableNetwork(config.networkId, true);
        return manager.reconnect();
    }

    /**
     * 現在接続確立されているネットワークと比較し、一致する場合に切断処理をします。
     *
     * @param manager 接続確立を試験・切断するAPを持っている{@link WifiManager} <code>null</code> 不許可
     * @param ssid    接続確立・切断の是非を行うネットワークのSSID <code>null</code> 許可
     * @return 切断に成功した場合は <code>true</code> 、接続されていない場合、
     * {@code ssid}に切断対象のSSIDが指定されている際にその内容と一致しなかった場合は <code>false</code>
     * @see #isConnect(WifiManager, String)
     */
    public static Boolean disconnect(final WifiManager manager, final String ssid)
    {
        // manager.disconnect() runs only when isConnect is true, so nothing is touched when not
        // connected or when a different SSID is current.
        return isConnect(manager, ssid) && manager.disconnect();
    }

    /**
     * 現在の接続状態を確認します。
     *
     * @param manager 接続確認したい {@link WifiManager} <code>null</code> 不許可
     * @param ssid    接続確認したいSSID <code>null</code> 許可
     * @return 接続できている場合は <code>true</code> 、接続できていない、{@code ssid}と一致しない場合は <code>false</code>
     */
    public static Boolean isConnect(final WifiManager manager, final String ssid)
    {
        final String current = WifiInfoUtil.getCurrentSSID(manager);
        // A null or empty ssid matches any current connection; no current SSID always gives false.
        return !TextUtils.isEmpty(current) && (TextUtils.isEmpty(ssid)
                || current.equals(ssid));
    }

    /**
     * {@link Context}に対応する{@link WifiManager}を返します。
     * <p>
     * このメソッドでは{@link Context}の持つApplication領域の{@link WifiManager}を取得します。
     *
     * @param context {@link WifiManager} を取得する {@link Context} <code>null</code> 不許可
     * @return {@link Context}に対応する{@link WifiManager}
     */
    public static WifiManager getManager(final Context context){
        // The service is looked up from the application context; the context must not be null.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WiFiの接続先の検索を行い、接続可能なWiFiの情報の一覧を取得します。
     *
     * @param manager Check対象のネットワーク環境を持つ {@link WifiManager} <code>null</code> 不許可
     * @param context 位置情報パーミッションの確認に利用するコンテキスト
     * @return 接続可能なWiFi情報一覧。スキャンに失敗した際、位置情報パーミッションが無い際は空のリストを返します。
     */
    public static List<ScanResult> getScanResults(WifiManager manager, Context context)
    {
        try
        {
            // startScan only requests a scan; the list returned below is whatever results the
            // manager currently holds.
            boolean start = manager.startScan();
            // Without a context the permission check cannot run, so the empty list is returned.
            if (start && context != null)
            {
                final String[] PERMISSIONS = {
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                };

                int r = -1;
                for (String p : PERMISSIONS)
                {
                    // Either location permission is enough: the first one granted returns the
                    // results, and if neither is granted the loop ends and an empty list follows.
                    r = ContextCompat.checkSelfPermission(context, p);
                    if (r != PackageManager.PERMISSION_GRANTED)
                    {
                        continue;
                    }

                    return manager.getScanResults();
                }
            }
        }
        catch (Exception ignore)
        {
            // スキャン結果の取得に失敗した場合は空のリストを返す
        }

        // Any exception, including one from startScan, ends here; each call returns a new empty
        // list.
        return new ArrayList<>();
    }

}
