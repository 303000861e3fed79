// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the request for an ad's metadata; its answer is read into an AdInfo.
package adinforequest;

import adinfo.AdInfo;
import adlistener.AdSdkErrorListener;
import adlistener.AdSdkResponseListener;
import adrequest.AdResponseParser;

import org.json.JSONObject;

public class AdInfoRequest extends AdResponseParser {
    public AdInfoRequest(String requestId, AdSdkResponseListener responseListener, AdSdkErrorListener errorListener) {
        super(requestId, responseListener, errorListener);
    }

    /**
     * An answer without an ad URL holds no ad (null).
     */
    @Override
    public Object parse(JSONObject response) {
        if (response == null || response.optString("adUrl").isEmpty()) {
            return null;
        }
        return new AdInfo(response.optInt("adType"), response.optString("adUrl"), response.optJSONObject("adParams"));
    }
}
