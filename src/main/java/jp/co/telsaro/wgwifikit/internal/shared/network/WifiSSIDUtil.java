package jp.co.telsaro.wgwifikit.internal.shared.network;

/**
 * SSIDs as Android reports them: quoted when the name is text.
 */
public final class WifiSSIDUtil {

    /**
     * "\"Free_Wi-Fi\"" gives "Free_Wi-Fi"; an unquoted or null SSID is returned as it is.
     */
    public static String removeQuotations(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
