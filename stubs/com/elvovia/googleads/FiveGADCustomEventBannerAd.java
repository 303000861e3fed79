// Stand-in for the Five ad SDK's Google Mobile Ads banner adapter: loads go through FiveAd (no fill).
package com.elvovia.googleads;

import com.elvovia.ad.internal.context.AdFormat;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public class FiveGADCustomEventBannerAd extends FiveGADAdapterBase {
    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        loadBannerAdInternal(configuration.getMediationExtras().getString(FiveGADConstants.SLOT_ID_KEY), configuration, callback);
    }

    protected void loadBannerAdInternal(String slotId, MediationBannerAdConfiguration configuration,
                                        MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        answerLoad(configuration.getContext(), slotId, AdFormat.CUSTOM_LAYOUT, callback);
    }
}
