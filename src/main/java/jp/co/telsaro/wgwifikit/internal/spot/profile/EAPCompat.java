package jp.co.telsaro.wgwifikit.internal.spot.profile;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;

/**
 * EAP settings written in their text form ("TTLS", "auth=PAP") onto a configuration's enterprise
 * settings.
 */
@SuppressWarnings("deprecation")
final class EAPCompat {
    String identity;
    String password;
    String anonymousIdentity;
    String eapMethod;
    String phase2Method;

    EAPCompat(WifiConfiguration wifiConfiguration) {
        WifiEnterpriseConfig config = wifiConfiguration.enterpriseConfig;
        if (config != null) {
            identity = config.getIdentity();
            anonymousIdentity = config.getAnonymousIdentity();
        }
    }

    void setToConfiguration(WifiConfiguration wifiConfiguration) {
        WifiEnterpriseConfig config = wifiConfiguration.enterpriseConfig != null ? wifiConfiguration.enterpriseConfig : new WifiEnterpriseConfig();
        config.setIdentity(identity);
        config.setPassword(password);
        config.setAnonymousIdentity(anonymousIdentity);
        config.setEapMethod("PEAP".equals(eapMethod) ? WifiEnterpriseConfig.Eap.PEAP
                : "TLS".equals(eapMethod) ? WifiEnterpriseConfig.Eap.TLS : WifiEnterpriseConfig.Eap.TTLS);
        String phase2 = phase2Method == null ? "" : phase2Method.replace("auth=", "");
        config.setPhase2Method("MSCHAPV2".equals(phase2) ? WifiEnterpriseConfig.Phase2.MSCHAPV2
                : "GTC".equals(phase2) ? WifiEnterpriseConfig.Phase2.GTC : WifiEnterpriseConfig.Phase2.PAP);
        wifiConfiguration.enterpriseConfig = config;
    }
}
