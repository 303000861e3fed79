// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): one pending ad API request: its id, what its answer is read into, and whom to tell of a failure
// (no answer comes here, see httpclient.AdHttpRequestTask, so the answer's listener is not kept).
package adrequest;

import aderror.AdSdkError;
import adlistener.AdSdkErrorListener;
import adlistener.AdSdkResponseListener;

import org.json.JSONObject;

public abstract class AdResponseParser {
    private final String requestId;
    private final AdSdkErrorListener errorListener;

    protected AdResponseParser(String requestId, AdSdkResponseListener responseListener, AdSdkErrorListener errorListener) {
        this.requestId = requestId;
        this.errorListener = errorListener;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The answer read into the request's result type.
     */
    public abstract Object parse(JSONObject response);

    /**
     * Tells the error listener that the request failed.
     */
    public void onError(AdSdkError error) {
        errorListener.onAdSDKErrorResponse(requestId, error);
    }
}
