package jp.co.telsaro.wgwifikit.internal.spot.profile;

import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

/**
 * Builds the secured (EAP) profile of a spot for an account's identity and password.
 */
public final class WGWifiSpotProfileBuilder {
    private WGWifiSpot mSpot;
    private String mIdentity;
    private String mPassword;

    public WGWifiSpotProfileBuilder spot(WGWifiSpot spot) {
        mSpot = spot;
        return this;
    }

    public WGWifiSpotProfileBuilder identity(String identity) {
        mIdentity = identity;
        return this;
    }

    public WGWifiSpotProfileBuilder password(String password) {
        mPassword = password;
        return this;
    }

    public WGWifiSpotProfile build() {
        if (mSpot == null) {
            throw new IllegalStateException("spot should not be null.");
        }
        return new WGWifiSpotProfileSecuredWifi(mSpot, mIdentity, mPassword, null);
    }
}
