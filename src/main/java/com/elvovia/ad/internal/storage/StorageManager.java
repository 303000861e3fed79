package com.elvovia.ad.internal.storage;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.cache.CacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Stores the ads' resources as files in the SDK's cache directory. The first request for a
 * resource makes its entry and fetches the file on the storage's own thread; later requests share
 * the entry.
 */
public final class StorageManager {
    public final Object lock = new Object();
    public final File directory;
    private final HashMap<AdResource, CacheEntry> entries = new HashMap<>();
    private final Handler handler;

    public StorageManager(File directory) {
        this.directory = directory;
        HandlerThread thread = new HandlerThread("five storage thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * The resource's entry; callers hold {@link #lock}.
     */
    public final CacheEntry getEntry(AdResource resource) {
        CacheEntry entry = entries.get(resource);
        if (entry == null) {
            entry = new CacheEntry(resource, new File(directory, Integer.toHexString(resource.url.hashCode())));
            entries.put(resource, entry);
            final CacheEntry fetched = entry;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    fetch(fetched);
                }
            });
        }
        return entry;
    }

    private void fetch(CacheEntry entry) {
        if (entry.file.isFile()) {
            entry.complete();
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(entry.resource.url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                entry.fail(new ErrorInfo(ErrorCode.HTTP_DOWNLOAD_CLIENT_UNEXPECTED_RESPONSE_CODE,
                        "ResponseCode: " + code, null));
                return;
            }
            directory.mkdirs();
            File part = new File(entry.file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(entry.file)) {
                entry.fail(new ErrorInfo(ErrorCode.STORAGE_WRITE_ERROR, entry.file.getPath(), null));
                return;
            }
            entry.complete();
        } catch (IOException e) {
            entry.fail(new ErrorInfo(ErrorCode.HTTP_DOWNLOAD_CLIENT_CONNECTION_ERROR, entry.resource.url, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
