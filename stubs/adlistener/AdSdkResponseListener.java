// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the receiver of an ad API answer.
package adlistener;

import org.json.JSONObject;

public interface AdSdkResponseListener {
    void onAdSDKResponse(String requestId, JSONObject response);
}
