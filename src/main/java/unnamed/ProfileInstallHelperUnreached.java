// Kinds/members of ProfileInstallHelper that no file creates or calls; they need classes no file holds. Left out of the build.
// (attachProfile: a Pangle SDK video-cache registry copy; CacheRegistry, CacheEntry4 and ItemEventListener are in no file.
// Then the rest of the class, once the only instance (TrackFormatSupport.FALLBACK) left with media3's TrackFormatSupport:
// media3's default SubtitleParser.Factory (Format: media3 is not on the class path), profileinstaller's diagnostics log
// and Play services' optional-module install failure log; it implemented Callback3, TrackFormatSupport,
// ProfileInstallCallback and OnFailureListener.)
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

    @Override
    public int getSupportLevel(Format format) {
        // Returns 1 for every format, whatever its content.
        return 1;
    }
    @Override
    public void onComplete2() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
    @Override
    public void onEvent(int i, Object obj) {
        // Codes not listed, such as 9, log an empty message.
        String str = "";
        switch(i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }

        // Codes 6 to 8 log at error level with obj as the throwable, so obj must then be a
        // Throwable or null, or the cast throws. All other codes log at debug.
        switch(i) {
            case 6:
            case 7:
            case 8:
                Log.e("ProfileInstaller", str, (Throwable)obj);
                return;
            default:
                Log.d("ProfileInstaller", str);
        }
    }
    @Override
    public ByteTransformer createRenderer(Format format) {
        // Consistent with isFormatSupported, which returns false for every format.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }
    @Override
    public boolean isFormatSupported(Format format) {
        return false;
    }
    @Override
    public void onFailure(Exception exc) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exc);
    }
}
