/*
 * Installs and removes Wi-Fi network profiles for the hotspots this kit knows about. install
 * builds a profile for each enabled spot in the spot data store, using the account's wigId and
 * password as identity and password. uninstall removes each saved configuration whose SSID matches
 * a known access point, then asks Wi-Fi to reconnect once.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.identifier;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiConfigurationUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;
import jp.co.telsaro.wgwifikit.internal.spot.profile.WGWifiSpotProfileBuilder;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

final class ProfileInstaller {

    private static final String TAG = "ProfileInstaller";

    ProfileInstaller() {
        super();
    }

    public void install(@NonNull final Context context,
                        @NonNull final WGWifiAccountData account,
                        @NonNull final WGWifiSpotDataStore dataStore) {
        for (WGWifiSpot spot : dataStore.findAllSpots()) {
            // Disabled spots get no profile.
            if (!spot.isEnable()) {
                continue;
            }
            // The try is inside the loop, so a failure on one spot is logged and the remaining
            // spots are still installed; install returns normally even if every spot fails.
            try {
                final WGWifiSpotProfileBuilder builder = new WGWifiSpotProfileBuilder();
                builder.spot(spot)
                        .identity(account.wigId())
                        .password(account.password())
                        .build()
                        .install(context);
            } catch (final Exception e) {
                WGLog.error(TAG, "failed to install wifi profile - ", e);
            }
        }
    }

    public void uninstall(@NonNull final Context context) {
        final WifiManager manager = WifiManagerUtil.getManager(context);
        for (final WGWifiAccessPoint accessPoint : WGWifiAccessPoint.allAccessPoints()) {
            // Configurations are matched by SSID only; access points with no saved configuration
            // are skipped with a debug log.
            final WifiConfiguration conf = WifiConfigurationUtil.find(manager, accessPoint.ssid());
            if (conf == null) {
                WGLog.debug(TAG, "not found wifi configuration [" + accessPoint.ssid() + "]");
                continue;
            }
            // The result of removeNetwork is not checked, so a refused removal does not stop the
            // loop.
            manager.removeNetwork(conf.networkId);
        }
        // Runs once after the loop, even when no configuration was removed.
        manager.reconnect();
    }

}
