// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): ad kinds (DFPWEB: a web ad page).
package jp.co.valvilio.reward.rewardsdk.ui.ads;

public enum AdType {
    BANNER, OTHERS, DFPWEB;

    /**
     * The number the ad API reports the kind as.
     */
    public int toInt() {
        return ordinal();
    }
}
