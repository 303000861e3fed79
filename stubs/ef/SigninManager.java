// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): sign-in; no reward server is reachable, so every attempt fails.
package ef;

import android.content.Context;

import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSigninListener;

public final class SigninManager {
    private static final SigninManager INSTANCE = new SigninManager();
    private RakutenRewardSigninListener listener;

    public static SigninManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(RakutenRewardSigninListener listener) {
        this.listener = listener;
    }

    public void signin(String userName, String password) {
        if (listener != null) {
            listener.onSigninResult(false);
        }
    }

    public void cancel() {
    }
}
