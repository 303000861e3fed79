/*
 * Package-private value holding an SSID and a password read from JSON, exposed read-only through
 * IWifiAccount.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import jp.co.dalratix.omotenashiguidelib.contents.IWifiAccount;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
class WifiAccount implements IWifiAccount {
    private final String ssid;
    private final String password;

    /**
     * Private constructor reached only by Jackson, through the ssid and password keys.
     */
    private WifiAccount(@JsonProperty("ssid") String ssid, @JsonProperty("password") String password) {
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getSsid() {
        return ssid;
    }
}
