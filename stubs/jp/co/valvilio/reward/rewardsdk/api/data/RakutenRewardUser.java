// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the signed-in user's points (none here).
package jp.co.valvilio.reward.rewardsdk.api.data;

public class RakutenRewardUser {
    private int unclaimed;

    /**
     * Nobody is signed in: the sign-in service is not rebuilt and refuses every attempt (ef.SigninManager).
     */
    public boolean isSignin() {
        return false;
    }

    public int getUnclaimed() {
        return unclaimed;
    }

    public void setUnclaimed(int unclaimed) {
        this.unclaimed = unclaimed;
    }
}
