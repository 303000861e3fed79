// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): reward button colours.
package jp.co.valvilio.reward.rewardsdk.api.status;

public enum RewardButtonColorType {
    LIGHT, DARK
}
