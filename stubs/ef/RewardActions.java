// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): actions: the portal and sign-in pages open in the SDK browser over the current activity; syncs have no server and report back at once; logged actions are counted.
package ef;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import df.SdkController;
import ff.RemoteConfig;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;
import yf.RewardCallback;

public final class RewardActions {
    private static final RewardActions INSTANCE = new RewardActions();
    public final Map<String, Integer> loggedActions = new HashMap<>();

    public static RewardActions getInstance() {
        return INSTANCE;
    }

    public void logAction(String actionKey, int count) {
        loggedActions.merge(actionKey, 1, Integer::sum);
    }

    public void syncMissionData(RewardCallback callback) {
        callback.rpgclientcallback();
    }

    public void syncUserData(boolean force, Object listener, Object extra) {
    }

    public void openPortal() {
        open("rewardhome");
    }

    public void openSignin() {
        open("rewardsignin");
    }

    private void open(String pathKey) {
        Activity activity = SdkController.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        RemoteConfig config = RemoteConfig.getInstance();
        String url = "https://" + config.get("rewardhost") + config.get(pathKey);
        activity.startActivity(new Intent(activity, RakutenRewardSDKActivity.class).putExtra("weburl", url));
    }
}
