// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): its remote configuration. Values are the defaults below, or a system property "reward.config.<key>" that points the SDK elsewhere (e.g. at a loopback server).
package ff;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    private RemoteConfig() {
        defaults.put("rewardhost", "reward.example");
        defaults.put("rewardadhost", "rewardad.example");
        // the preference the ad views keep the device's advertising id under
        defaults.put("rewardsdkadid", "rewardsdkadid");
        defaults.put("rewardapiport", "443");
        defaults.put("rewardhome", "/home");
        defaults.put("rewardsignin", "/signin");
        defaults.put("rewardsignout", "/signout");
        defaults.put("rgcookie", "rgcookie.example");
        defaults.put("rewardappcodecachekey", "reward_appcode");
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return System.getProperty("reward.config." + key, defaults.getOrDefault(key, ""));
    }
}
