package unnamed;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.bumptech.glide.Glide;

import java.io.File;

import jp.co.draralor.nrkj.StartApplication;

/**
 * Cache clean-up steps run on a given thread; kind picks the step.
 */
public final class ThreadRunnable implements Runnable {
    public final byte kind;

    public ThreadRunnable(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
                // Main thread: the WebView cache and every cookie.
                new WebView(StartApplication.getAppContext()).clearCache(true);
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                return;
            case 10:
                // Main thread: Glide's memory cache.
                Glide.get(StartApplication.getAppContext()).clearMemory();
                return;
            case 11:
                // Background thread: Glide's disk cache.
                Glide.get(StartApplication.getAppContext()).clearDiskCache();
                return;
            case 12:
                // Background thread: the image cache left by the former image loader, once.
                AppSettings.deleteRecursively(new File(StartApplication.getAppContext().getCacheDir(), "picasso-cache"));
                AppSettings.saveBoolean("PICASSO_CACHE_CLEAR", true);
                return;
            default:
                return;
        }
    }
}
