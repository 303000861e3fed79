package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import jp.co.draralor.nrkj.lp.RewardAdActivity;

/**
 * Load result of the reward ad screen. A loaded ad is shown at once with the activity's show
 * callback (which closes the screen on dismissal) and its reward listener (which sets RESULT_OK);
 * a failed load is logged and closes the screen without a result.
 */
public final class RewardAdLoadCallback extends RewardedAdLoadCallback {
    public final RewardAdActivity activity;

    public RewardAdLoadCallback(RewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        ad.setFullScreenContentCallback(this.activity.showCallback);
        ad.show(this.activity, this.activity.dismissListener);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AppHelper.logError("rewarded: onAdFailedToLoad: " + error);
        this.activity.finish();
    }
}
