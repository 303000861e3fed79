// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the app code cached per host, with its expiry.
package vf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Date> expiries = new HashMap<>();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public void clear(String host) {
        codes.remove(host);
        expiries.remove(host);
    }

    public void save(String host, String appCode, Date expireDate) throws UnsupportedEncodingException {
        codes.put(host, URLEncoder.encode(appCode, "UTF-8"));
        expiries.put(host, expireDate);
    }

    public String get(String host) {
        return codes.get(host);
    }
}
