package jp.co.telsaro.wgwifikit.internal.spot.profile;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import jp.co.telsaro.wgwifikit.internal.shared.network.WifiConfigurationUtil;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

/**
 * Wi-Fi network profile of one spot, installed into the device's saved networks.
 */
@SuppressWarnings("deprecation")
public abstract class WGWifiSpotProfile {
    private final WGWifiSpot mSpot;

    WGWifiSpotProfile(WGWifiSpot spot) {
        mSpot = spot;
    }

    /**
     * The quoted SSID and the spot's priority; subclasses add the security settings.
     */
    public void setup(WifiConfiguration wifiConfiguration) {
        wifiConfiguration.SSID = "\"" + mSpot.ssid() + "\"";
        if (mSpot.priority() != null) {
            wifiConfiguration.priority = mSpot.priority();
        }
    }

    /**
     * Adds the profile, or updates the saved network of the same SSID. Returns the network id.
     */
    public int install(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = WifiConfigurationUtil.find(manager, mSpot.ssid());
        if (config == null) {
            config = new WifiConfiguration();
        }
        setup(config);
        return WifiConfigurationUtil.save(manager, config);
    }
}
