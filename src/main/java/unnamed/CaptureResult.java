package unnamed;

import android.net.Uri;

/**
 * What RouteSearchResultActivity.saveCapture gives back: the saved image's uri (null when nothing
 * was saved) and its result code (0 saved, 1 failed, 2 a save for sharing that did not finish), which BillingRouter.shareScreenshot reads.
 */
public final class CaptureResult {

    public final Uri uri;
    public final int code;

    public CaptureResult(Uri uri, int code) {
        this.uri = uri;
        this.code = code;
    }
}
