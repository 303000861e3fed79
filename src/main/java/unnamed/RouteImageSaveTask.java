package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Saves a composed route image off the main thread (RouteImageSaver's executor) with the saver's
 * own share, shortcut and label, then hands the resulting uri to showResult on the main thread.
 */
public final class RouteImageSaveTask implements Runnable {
    public final RouteImageSaver saver;
    public final Bitmap bitmap;

    public RouteImageSaveTask(RouteImageSaver saver, Bitmap bitmap) {
        this.saver = saver;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        final Uri uri = saver.saveToGallery(bitmap, saver.share, saver.shortcut, saver.label);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                saver.showResult(uri);
            }
        });
    }
}
