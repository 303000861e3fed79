// Stand-in for the Google Mobile Ads mediation API: rewarded ad events.
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onVideoStart();

    void onVideoComplete();
}
