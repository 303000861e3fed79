package imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import unnamed.AppHelper;

/**
 * Loads the image at a URL (execute's first argument) into an image view, in the background. The
 * view keeps its image when the load fails, or when its tag no longer names this URL (a pager page
 * that was reused for another photo meanwhile). The context is the caller's screen.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private String url;

    public ImageLoadTask(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected final Bitmap doInBackground(String... urls) {
        url = urls[0];
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppHelper.logException(e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
