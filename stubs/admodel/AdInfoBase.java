// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): an ad's metadata: its type, the page that shows it and the page's extra parameters.
package admodel;

import org.json.JSONObject;

public abstract class AdInfoBase {
    private final int adType;
    private final String adUrl;
    private final JSONObject adParams;

    protected AdInfoBase(int adType, String adUrl, JSONObject adParams) {
        this.adType = adType;
        this.adUrl = adUrl;
        this.adParams = adParams;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public JSONObject getAdParams() {
        return adParams;
    }
}
