// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the receiver of an ad API failure.
package adlistener;

import aderror.AdSdkError;

public interface AdSdkErrorListener {
    void onAdSDKErrorResponse(String requestId, AdSdkError error);
}
