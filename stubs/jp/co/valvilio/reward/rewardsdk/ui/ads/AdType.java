// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): ad kinds.
package jp.co.valvilio.reward.rewardsdk.ui.ads;

public enum AdType {
    BANNER, OTHERS
}
