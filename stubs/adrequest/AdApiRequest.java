// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a click or impression report; its answer is kept as it came.
package adrequest;

import adlistener.AdSdkErrorListener;
import adlistener.AdSdkResponseListener;

import org.json.JSONObject;

public class AdApiRequest extends AdResponseParser {
    public AdApiRequest(String requestId, AdSdkResponseListener responseListener, AdSdkErrorListener errorListener) {
        super(requestId, responseListener, errorListener);
    }

    @Override
    public Object parse(JSONObject response) {
        return response;
    }
}
