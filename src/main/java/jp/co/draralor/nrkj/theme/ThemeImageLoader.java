package jp.co.draralor.nrkj.theme;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.draralor.nrkj.StartApplication;

/**
 * Images of a grid theme (ThemeBaseTabActivity.applyTheme): fetched from the theme image server
 * (unnamed.ThemeColors.getImagePrefix) into the app's files, folder theme/&lt;theme&gt;.
 */
public final class ThemeImageLoader {

    static File folder(int theme) {
        return new File(StartApplication.getAppContext().getFilesDir(), "theme/" + theme);
    }

    /** The theme's images are already in the app's files. */
    public static boolean isCached(int theme) {
        String[] names = folder(theme).list();
        return names != null && names.length > 0;
    }

    /** The theme's two pictures, named as its dialog shows them. */
    public static String[] getImageUrls(int theme) {
        String base = unnamed.ThemeColors.getImagePrefix() + "theme_collabo_" + theme;
        return new String[]{base + ".webp", base + "_2.webp"};
    }

    /** Fetches the given images (context, urls, theme) and then tells the callback whether all came. */
    public static final class ThemeImageTask extends AsyncTask<Object, Void, Boolean> {
        final Context context;
        ThemeSelectCallback callback;

        public ThemeImageTask(Context context) {
            this.context = context;
        }

        public final void setCallback(ThemeSelectCallback callback) {
            this.callback = callback;
        }

        @Override
        protected final Boolean doInBackground(Object... args) {
            String[] urls = (String[]) args[1];
            File dir = folder((Integer) args[2]);
            dir.mkdirs();
            try {
                for (String url : urls) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf('/') + 1)))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
                return true;
            } catch (Exception e) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Boolean loaded) {
            if (callback != null) {
                callback.onLoaded(loaded);
            }
        }
    }
}
