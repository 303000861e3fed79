// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the ad API's entry. No app code is given to it in this app, so the ad views read the SDK's stored one.
package jp.co.valvilio.reward.rewardsdk.api;

public final class RakutenRewardAds {
    private RakutenRewardAds() {
    }

    /**
     * The app code given to the ad API, or null when none was given.
     */
    public static String getAppCode() {
        return null;
    }
}
