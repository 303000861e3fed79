// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): listener.
package jp.co.valvilio.reward.rewardsdk.api.listener;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;
import jp.co.valvilio.reward.rewardsdk.api.status.Status;

public interface RakutenRewardListener {
    void onSDKStateChanged(Status status);

    void onUserUpdated(RakutenRewardUser user);

    void onUnclaimedAchievement(MissionAchievementData data);
}
