// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): remote configuration as the reward button reads it (same values as ff.RemoteConfig).
package config;

public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return ff.RemoteConfig.getInstance().get(key);
    }
}
