// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the JavaScript interface the ad views add to their pages; the ad pages here call none of its methods.
package jp.co.valvilio.reward.rewardsdk.api.js;

import android.content.Context;

public class RakutenRewardSDKJS {
    public RakutenRewardSDKJS(Context context) {
    }
}
