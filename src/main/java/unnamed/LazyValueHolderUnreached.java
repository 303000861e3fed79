/*
 * Holds one lazily filled value, and what that value is depends on which method is used. get()
 * builds it once from a ValueProvider source, using double-checked locking on the volatile field.
 * getDiskCache() builds a disk cache under the app cache directory. setState() stores a
 * connectivity state. resolveRequest() instead treats source as a request manager and returns a
 * picked session or a fallback. Each method casts source to its own type, so an instance only
 * works in the role that matches its source.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

// Kinds/members of LazyValueHolder that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: no file makes one. Glide disk-cache and grpc channel-picker roles; DiskCacheApi, RequestManager, PickArgs, MultiRoleWrapper and grpc channel classes are in no file.)
final class LazyValueHolderUnreached implements ValueProvider {
    public Object source;
    public volatile Object value;

    public LazyValueHolderUnreached(Object o) {
        source = o;
    }

    public LazyValueHolderUnreached() {}

    /**
     * On the first call, creates "image_manager_disk_cache" under the cache directory. If there is
     * no cache directory or the folder can't be made, it falls back to CompatHelper((byte) 15), so
     * the locked path never leaves value null.
     */
    public DiskCacheApi getDiskCache() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    File cacheDir = ((ConnectivityManagerProvider) ((MultiRoleWrapper) source).target).context.getCacheDir();
                    File diskCacheDir = cacheDir == null ? null : new File(cacheDir, "image_manager_disk_cache");
                    value = diskCacheDir == null || (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) ? null : new ActivityBinding(diskCacheDir);
                }
                if (value == null) {
                    value = new CompatHelper((byte) 15);
                }
            }
        }
        return (DiskCacheApi) value;
    }

    public SessionFactory2 resolveRequest(PickArgs pickArgs) {
        RequestPicker picker = ((RequestManager) source).picker;
        // Once the shutdown flag is set, every call gets the fallback session.
        if (((RequestManager) source).shutdown.get()) {
            return ((RequestManager) source).fallbackSession;
        }
        // With no picker yet, an EventTask is queued on the executor and this call gets the
        // fallback session.
        if (picker == null) {
            ((RequestManager) source).executor.execute(new EventTask((byte) 0, this));
            return ((RequestManager) source).fallbackSession;
        }
        // waitForReady counts only when it is Boolean.TRUE, so a null option acts as false.
        SessionFactory2 session = ResourceUtil.fromPickResult(picker.resolve(pickArgs), Boolean.TRUE.equals(pickArgs.options.waitForReady));
        if (session != null) {
            return session;
        }
        return ((RequestManager) source).fallbackSession;
    }

    public void setState(ConnectivityState connectivityState) {
        AppUtils3.checkNotNull(connectivityState, "newState");
        // SHUTDOWN is final: no later state replaces it. Repeating the current state is ignored.
        if (value == connectivityState || value == ConnectivityState.SHUTDOWN) {
            return;
        }

        value = connectivityState;
        if (((ArrayList) source).isEmpty()) {
            return;
        }

        ArrayList arrayList = (ArrayList) source;
        // The queued list is detached and source is given a fresh empty list before the old list
        // is walked.
        source = new ArrayList<>();
        Iterator iterator = arrayList.iterator();
        // Any queued entry is reported as an error.
        if (iterator.hasNext()) {
            throw StringUtils2.errorForNext(iterator);
        }
    }

    @Override
    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    Object obj = ((ValueProvider) source).get();
                    // A null from the source provider is rejected before it is stored, so value is
                    // never set to null here.
                    Checks.checkNotNull(obj, "Argument must not be null");
                    value = obj;
                }
            }
        }
        return value;
    }
}
