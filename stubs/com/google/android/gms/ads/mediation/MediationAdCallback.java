// Stand-in for the Google Mobile Ads mediation API: events a loaded mediated ad reports.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
