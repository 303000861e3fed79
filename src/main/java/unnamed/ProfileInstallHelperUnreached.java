// Kinds/members of ProfileInstallHelper that no file creates or calls; they need classes no file holds. Left out of the build.
// (attachProfile: a Pangle SDK video-cache registry copy; CacheRegistry, CacheEntry4 and ItemEventListener are in no file.)
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.Format;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
public final class ProfileInstallHelperUnreached {
    /**
     * Adds the listener to the entry for this file name, creating and storing the entry on first
     * use. This runs under the registry lock, so two callers cannot create separate entries for
     * one name. A null entry skips registration but still runs the cleanup.
     */
    public void attachProfile(Context context, OfflineCacheEntry offlineCacheEntry, ItemEventListener itemEventListener) {
        // loads the registry class before locking on it
        ConcurrentHashMap registryEntries = CacheRegistry.entries;
        synchronized (CacheRegistry.class) {
            if (offlineCacheEntry != null) {
                ConcurrentHashMap entries = CacheRegistry.entries;
                String fileName = offlineCacheEntry.getFileName();
                CacheEntry4  overlappingFilesException = (CacheEntry4) entries.get(fileName);
                if (overlappingFilesException == null) {
                    overlappingFilesException  = new CacheEntry4(offlineCacheEntry);
                    entries.put(offlineCacheEntry.getFileName(), overlappingFilesException);
                    offlineCacheEntry.getEntryCount();
                    offlineCacheEntry.getFileName();
                }
                overlappingFilesException.addListener(itemEventListener);
                offlineCacheEntry.getEntryCount();
                offlineCacheEntry.getFileName();
            }
        }


        // The cleanup runs outside the lock and only when a callback is set.
        AdRouteController callback = MediaUtils.callback;
        if (callback != null) {
            callback.cleanStaleFiles();
        }

    }
}
