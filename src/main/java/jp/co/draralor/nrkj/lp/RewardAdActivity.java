/*
 * Loads a rewarded ad when created. The ad unit id comes from the rewardedAdUnitId field of the ad
 * config, or is empty when no config exists, and the request carries the ad source parameter. The
 * load result goes to loadCallback; showCallback and dismissListener are also bound to this
 * activity.
 */
package jp.co.draralor.nrkj.lp;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.rewarded.RewardedAd;

import jp.co.draralor.nrkj.R;
import jp.elvilio.adlib.cAdLayout;

import org.json.JSONException;

import unnamed.AdController;
import unnamed.AppHelper;
import unnamed.RewardAdCallback;
import unnamed.RewardAdLoadCallback;
import unnamed.TaggedCallbackDispatcher;

public class RewardAdActivity extends Activity {
  final public static int defaultCode = 0;

  final public RewardAdLoadCallback loadCallback = new RewardAdLoadCallback(this);
  final public RewardAdCallback showCallback = new RewardAdCallback(this);
  final public TaggedCallbackDispatcher dismissListener = new TaggedCallbackDispatcher((byte) 27, this);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_ad_reward_layout);

    try {
      // JSONException の catch を有効にしておくため
      if (false) {
        throw (JSONException) null;
      }
      String rewardAdUnit;
      // optString returns an empty string for a missing key, so the load is still attempted with
      // an empty id.
      if (AdController.getAdConfig() != null) {
        rewardAdUnit = AdController.getAdConfig().optString("rewardedAdUnitId");
      } else {
        rewardAdUnit = "";
      }
      String adSource = AdController.getRequestParam();
      // RewardedAd.load is asynchronous; its outcome arrives in loadCallback, not here.
      RewardedAd.load(this, rewardAdUnit, cAdLayout.createRequestBuilder(null, adSource).build(), loadCallback);

    } catch (JSONException e) {
      AppHelper.logError("rewarded: onCreate: " + "loadRewardedAd JSONException error:" + e);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }
}
