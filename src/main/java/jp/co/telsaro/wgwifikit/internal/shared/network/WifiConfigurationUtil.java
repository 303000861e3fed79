package jp.co.telsaro.wgwifikit.internal.shared.network;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * {@link WifiConfiguration} のユーティリティ。
 */
public final class WifiConfigurationUtil
{
	private static final int INVALID_NETWORK_ID = -1;

	/**
	 * {@link WifiConfiguration}のSSIDから{@link WifiConfiguration}を取り出します。
	 * <p>
	 * {@link WifiManager#getConfiguredNetworks()} から取得できる {@link WifiConfiguration} は
	 * SSIDにクォート文字が加えられている場合があります。<br>
	 * このメソッドでは登録済みのSSIDからダブルクォートを除去した上で、指定のSSIDとの一致確認を行います。
	 * @param manager {@link WifiConfiguration}を持つ{@link WifiManager} <code>null</code> 不可
	 * @param ssid 検索したい {@link WifiConfiguration} のSSID <code>null</code> 不可
	 * @return 見つかった {@link WifiConfiguration} 、見つからなかった場合は null
	 */
	public static WifiConfiguration find(final WifiManager manager, final String ssid)
	{
		final List<WifiConfiguration> configs = manager.getConfiguredNetworks();
		if (configs == null)
		{
			return null;
		}

		for (WifiConfiguration config : configs)
		{
			// Only the stored SSID has quotes removed; the argument is compared as given, so it
			// must be unquoted, e.g. stored "\"abc\"" matches "abc". The first match is returned.
			if (WifiSSIDUtil.removeQuotations(config.SSID).equals(ssid))
			{
				return config;
			}
		}

		return null;
	}

	/**
	 * SSIDやSecurityTypeが設定された {@link WifiConfiguration} を {@link WifiManager} にて保存します。
	 * <p>
	 * このメソッド内部では、 {@link WifiConfiguration#networkId} が定義されている場合は更新、されていない場合は新規の登録とし、
	 * {@link WifiManager#addNetwork(WifiConfiguration)} か {@link WifiManager#updateNetwork(WifiConfiguration)} にて処理する仕様となっています。<br>
	 * <p>
	 * 有効な {@code networkId} が返された場合、{@link WifiManager#saveConfiguration()} が呼ばれ、更新情報が保存されます。
	 * <p>
	 * なお、このメソッドが変数 {@code networkId} に返す値は以下のように分岐します。
	 * <br><br>
	 * <ul>
	 *     <li>{@link WifiConfiguration#networkId} が未定義 : {@link WifiManager#addNetwork(WifiConfiguration)} の戻り値。</li>
	 *     <li>{@link WifiConfiguration#networkId} が定義済み : {@link WifiManager#updateNetwork(WifiConfiguration)} の戻り値。</li>
	 * </ul>
	 * @param manager {@link WifiConfiguration}を保持してある{@link WifiManager} <code>null</code> 不可
	 * @param config 保存したい {@link WifiConfiguration} <code>null</code> 不可
	 * @return 追加された {@code networkId}
	 * @see WifiManager#addNetwork(WifiConfiguration)
	 * @see WifiManager#updateNetwork(WifiConfiguration)
	 */
	public static int save(final WifiManager manager, final WifiConfiguration config)
	{
		// Any id of 0 or more counts as already registered and goes to updateNetwork; -1 goes to
		// addNetwork.
		final int networkId = isValidNetworkId(config.networkId)
				? manager.updateNetwork(config)
				: manager.addNetwork(config);

		// Configuration is persisted only when add or update returned a usable id; a failed id is
		// returned to the caller without saving.
		if (isValidNetworkId(networkId))
		{
			manager.saveConfiguration();
		}

		return networkId;
	}

	/**
	 * {@code networkId} が有効な値かどうかを返します。
	 * @param networkId 確認したい {@code networkId}
	 * @return 有効な場合は <code>true</code>
	 */
	public static Boolean isValidNetworkId(final int networkId)
	{
		// 0 is a valid id; only negative values are invalid.
		return networkId > INVALID_NETWORK_ID;
	}

}
