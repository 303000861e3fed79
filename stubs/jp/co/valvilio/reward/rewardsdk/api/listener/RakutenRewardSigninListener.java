// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): listener.
package jp.co.valvilio.reward.rewardsdk.api.listener;

public interface RakutenRewardSigninListener {
    void onSigninResult(boolean success);
}
