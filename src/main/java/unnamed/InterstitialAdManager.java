package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

/**
 * Keeps one preloaded interstitial for the shift-search ad (BaseTabActivity.showShiftSearchAd).
 * The ad unit id is not shown by the callers: it is read from the remote config value
 * "interstitial_ad_unit_id"; with none set, nothing is loaded and the search flow goes on at once.
 */
public final class InterstitialAdManager {
    public static final String TAG = "InterstitialAdManager: ";
    public static final InterstitialAdManager instance = new InterstitialAdManager();

    /** The loaded ad not yet shown; cleared as soon as it appears. */
    public AdManagerInterstitialAd loadedAd;
    public boolean loading;

    private InterstitialAdManager() {
    }

    /** Loads an ad unless one is loaded or loading. */
    public final void load(Context context) {
        if (loadedAd != null || loading) {
            return;
        }
        String adUnitId = MetadataHelper.getRemoteString("interstitial_ad_unit_id");
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        loading = true;
        AdManagerInterstitialAd.load(context, adUnitId, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                loading = false;
                loadedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                loadedAd = null;
                AppHelper.logError(TAG + "onAdFailedToLoad: " + error);
            }
        });
    }

    /** Loads the next ad while the current one is on screen. */
    public final void reload(Activity activity) {
        load(activity);
    }
}
