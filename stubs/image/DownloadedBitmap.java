// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a downloaded image with its request id.
package image;

import android.graphics.Bitmap;

public class DownloadedBitmap {
    private final String requestId;
    private final Bitmap bitmap;

    public DownloadedBitmap(String requestId, Bitmap bitmap) {
        this.requestId = requestId;
        this.bitmap = bitmap;
    }

    public String getRequestId() {
        return requestId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
