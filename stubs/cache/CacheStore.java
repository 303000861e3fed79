// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): remembers when each host was last synced.
package cache;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();
    private static final Map<String, Date> LAST_SYNC = new HashMap<>();

    public static void init(Context context) {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public static void setLastSync(String host, Date date) {
        LAST_SYNC.put(host, date);
    }

    public static Date getLastSync(String host) {
        return LAST_SYNC.get(host);
    }
}
