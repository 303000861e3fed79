// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): ad constants (the ad page link prefixes).
package config;

import java.util.HashMap;
import java.util.Map;

public final class AdConstants {
    public static int adVersion = 2;
    private static final AdConstants INSTANCE = new AdConstants();
    private final Map<String, String> values = new HashMap<>();

    private AdConstants() {
        // the link prefixes of an ad page: open in the SDK's browser, or in an outside app
        values.put("rewardadsdkprotocol", "rewardadsdk://");
        values.put("rewardadsdkexternalprotocol", "rewardadsdkext://");
    }

    public static AdConstants getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
