// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): sign-out of the local session.
package ef;

import android.content.Context;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSignoutListener;

public final class SignoutManager {
    private static final SignoutManager INSTANCE = new SignoutManager();
    private RakutenRewardSignoutListener listener;

    public static SignoutManager getInstance() {
        return INSTANCE;
    }

    public void setListener(RakutenRewardSignoutListener listener) {
        this.listener = listener;
    }

    public void signout(Context context) {
        RakutenReward.getInstance().setUser(new RakutenRewardUser());
        if (listener != null) {
            listener.onSignoutResult(true);
        }
    }

    public void cancel() {
    }
}
