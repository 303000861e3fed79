// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): where the reward button's badge sits.
package jp.co.valvilio.reward.rewardsdk.api.status;

public enum BadgePosition {
    POSITION_TOP_LEFT, POSITION_TOP_RIGHT, POSITION_BOTTOM_LEFT, POSITION_BOTTOM_RIGHT
}
