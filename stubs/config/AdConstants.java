// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): ad constants.
package config;

public final class AdConstants {
    public static int adVersion = 2;

    private AdConstants() {
    }
}
