// Stand-in for the Google Mobile Ads mediation API: a loaded native ad's assets.
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {
    private String headline;

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }
}
