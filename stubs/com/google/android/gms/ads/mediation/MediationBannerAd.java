// Stand-in for the Google Mobile Ads mediation API: a loaded banner.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
