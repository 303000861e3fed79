// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): downloads an image over HTTP(S) and reports it on the main thread.
package task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import image.DownloadedBitmap;
import listener.BitmapDownloadListener;

public class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {
    private final String url;
    private final String requestId;
    private final BitmapDownloadListener listener;

    public BitmapDownloadTask(String url, String requestId, BitmapDownloadListener listener) {
        this.url = url;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            listener.downloadBitmapImageFailed(url);
        } else {
            listener.downloadBitmapImage(new DownloadedBitmap(requestId, bitmap));
        }
    }
}
