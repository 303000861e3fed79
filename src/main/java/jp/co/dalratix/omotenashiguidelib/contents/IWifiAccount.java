package jp.co.dalratix.omotenashiguidelib.contents;

/**
 * "userSsid": "example-ssid"
 * "password": "qwert"
 *
 * The second filed of a WifiAccount obtained from Wifi should not be "title"
 */
public interface IWifiAccount {

    /**
     * This is read from the userSsid key shown above, not from a key named ssid.
     */
    String getSsid();

    String getPassword();

}
