package wifispot;

/**
 * One row of the Wi-Fi spot list: the spot's SSID and whether auto-connect is enabled for it.
 */
public final class SpotItem {

    private final String ssid;
    private final boolean enabled;

    public SpotItem(String ssid, Boolean enabled) {
        this.ssid = ssid;
        this.enabled = enabled;
    }

    public final String getSsid() {
        return ssid;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
