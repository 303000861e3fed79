// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): extra headers of the browser's page loads (none).
package pf;

import java.util.HashMap;
import java.util.Map;

public final class WebLoadOptions {
    private WebLoadOptions() {
    }

    public static Map<String, String> defaults() {
        return new HashMap<>();
    }
}
