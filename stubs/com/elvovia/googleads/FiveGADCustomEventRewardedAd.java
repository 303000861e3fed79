// Stand-in for the Five ad SDK's Google Mobile Ads rewarded adapter: loads report no fill.
package com.elvovia.googleads;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class FiveGADCustomEventRewardedAd extends FiveGADAdapterBase {
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        answerLoad(configuration.getMediationExtras().getString(FiveGADConstants.SLOT_ID_KEY), callback);
    }
}
