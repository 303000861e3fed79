// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): image download result.
package listener;

import image.DownloadedBitmap;

public interface BitmapDownloadListener {
    void downloadBitmapImage(DownloadedBitmap downloadedBitmap);

    void downloadBitmapImageFailed(String requestUrl);
}
