// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the metadata of a web ad.
package adinfo;

import admodel.AdInfoBase;

import org.json.JSONObject;

public class AdInfo extends AdInfoBase {
    public AdInfo(int adType, String adUrl, JSONObject adParams) {
        super(adType, adUrl, adParams);
    }
}
