/*
 * Relays the full-screen lifecycle of one loaded interstitial ad. Dismissal and failure to show
 * both end the ad's turn by calling the optional listener's onAdFinished with 1 or 0 taken from
 * reportsFailure, and a failure is also logged with the manager's tag. Once the ad is showing, the
 * manager's stored ad is cleared and reload is called with the same activity.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import java.util.Objects;

public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialAdManager loader;
    public final AdManagerInterstitialAd ad;
    public final ResultCallback5 listener;
    public final boolean reportsFailure;
    public final Activity activity;

    public InterstitialAdCallback(InterstitialAdManager loader, AdManagerInterstitialAd ad, ResultCallback5 listener, int reportsFailure, Activity activity) {
        this.loader = loader;
        this.ad = ad;
        this.listener = listener;
        // Any nonzero int turns reportsFailure on; only 0 turns it off.
        this.reportsFailure = reportsFailure != 0;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        String tag = InterstitialAdManager.TAG;
        Objects.toString(this.ad);
        ResultCallback5 listener = this.listener;
        // The listener may be null, in which case the dismissal goes unreported.
        if (listener != null) {
            listener.onAdFinished(this.reportsFailure ? 1 : 0);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AppHelper.logError(InterstitialAdManager.TAG + "onAdFailedToShowFullScreenContent: " + adError);
        ResultCallback5 listener = this.listener;
        if (listener != null) {
            listener.onAdFinished(this.reportsFailure ? 1 : 0);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        String tag = InterstitialAdManager.TAG;
        Objects.toString(this.ad);
        InterstitialAdManager loader = this.loader;
        // The shown ad is dropped from the manager before reload runs, so the manager no longer
        // holds an ad that has already been displayed.
        loader.loadedAd = null;
        loader.reload(this.activity);
    }
}
