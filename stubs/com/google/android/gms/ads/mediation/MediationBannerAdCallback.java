// Stand-in for the Google Mobile Ads mediation API: banner events.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
