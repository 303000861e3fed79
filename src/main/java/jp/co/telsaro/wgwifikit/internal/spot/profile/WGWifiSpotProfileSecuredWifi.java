/*
 * Builds the Android Wi-Fi configuration for a spot that signs in with WPA/802.1X enterprise EAP
 * using an identity and password. setup runs the base profile's setup first, then sets the WPA and
 * RSN protocols and the EAP key-management bits, and finally fills the enterprise config. The
 * password is kept in encoded form and decoded only when it is written into the config. When no
 * encoder is given, a pass-through one returns the password unchanged.
 */
package jp.co.telsaro.wgwifikit.internal.spot.profile;

import android.annotation.TargetApi;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;

import jp.co.telsaro.wgwifikit.internal.shared.encode.Encoder;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

final class WGWifiSpotProfileSecuredWifi extends WGWifiSpotProfile {

  private final String mIdentity;
  private final String mPassword;
  /**
   * Never null after construction, because a null argument is replaced by NullEncoder, so setup
   * can call decode without a check.
   */
  private final Encoder<String, String> mEncoder;

  WGWifiSpotProfileSecuredWifi(WGWifiSpot wifiSpot, String identity,
                               String password, Encoder<String, String> encoder) {
    super(wifiSpot);
    mIdentity = identity;
    mPassword = password;
    mEncoder = (encoder == null) ? new NullEncoder() : encoder;
  }

  /**
   * WifiEnterpriseConfig and the enterpriseConfig field need API level 18, so this method must
   * only run on such devices.
   */
  @TargetApi(18)
  private void setupEnterpriseConfig(WifiConfiguration wifiConfiguration) {
    // An enterprise config already on the configuration is reused, so any settings on it that are
    // not overwritten below stay in place; a new one is made only when the field is null.
    WifiEnterpriseConfig enterpriseConfig = wifiConfiguration.enterpriseConfig;
    if (enterpriseConfig == null) {
      enterpriseConfig = new WifiEnterpriseConfig();
    }
    enterpriseConfig.setIdentity(mIdentity);
    // mPassword holds the encoded value, so it is decoded here at the last moment; with
    // NullEncoder the stored string is used as is.
    enterpriseConfig.setPassword(mEncoder.decode(mPassword));
    enterpriseConfig.setAnonymousIdentity("anonymous@wig");
    enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TTLS);
    enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
    // The object is assigned back because a freshly created config is not yet attached to the
    // configuration.
    wifiConfiguration.enterpriseConfig = enterpriseConfig;
  }

  private void setupEnterpriseConfigCompat(WifiConfiguration wifiConfiguration) {
    EAPCompat eapCompat = new EAPCompat(wifiConfiguration);
    eapCompat.identity = mIdentity;
    eapCompat.password = mEncoder.decode(mPassword);
    eapCompat.anonymousIdentity = "anonymous@wig";
    eapCompat.eapMethod = "TTLS";
    eapCompat.phase2Method = "auth=PAP";
    eapCompat.setToConfiguration(wifiConfiguration);
  }

  @Override
  public void setup(WifiConfiguration wifiConfiguration) {
    // The base setup runs first, so the security bits and enterprise settings below are added on
    // top of whatever it sets.
    super.setup(wifiConfiguration);
    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
    // Runs last, after the key-management bits that select EAP, so the finished configuration
    // carries both.
    setupEnterpriseConfig(wifiConfiguration);
  }

  /**
   * Identity encoder used when the constructor gets null: both directions return their input
   * unchanged, null included.
   */
  private static final class NullEncoder extends Encoder<String, String> {
    @Override
    public String decode(String s) {
      return s;
    }

    @Override
    public String encode(String s) {
      return s;
    }
  }
}
