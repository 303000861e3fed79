/*
 * Full-screen content callback for a reward ad activity: dismissing the ad finishes the activity,
 * while a failure to show only logs the error and leaves it open.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import jp.co.draralor.nrkj.lp.RewardAdActivity;

public final class RewardAdCallback extends FullScreenContentCallback {
    public final RewardAdActivity activity;

    public RewardAdCallback(RewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Super runs first, then the host activity is closed.
        super.onAdDismissedFullScreenContent();
        this.activity.finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        AppHelper.logError("rewarded: onAdFailedToShowFullScreenContent: " + error);
    }
}
