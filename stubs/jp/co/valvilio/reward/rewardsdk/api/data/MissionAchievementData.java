// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): an achieved mission.
package jp.co.valvilio.reward.rewardsdk.api.data;

public class MissionAchievementData {
    public String name;
}
