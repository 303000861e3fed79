// Stand-in for the Five ad SDK's Google Mobile Ads rewarded adapter: loads go through FiveAd (no fill).
package com.elvovia.googleads;

import com.elvovia.ad.internal.context.AdFormat;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class FiveGADCustomEventRewardedAd extends FiveGADAdapterBase {
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        answerLoad(configuration.getContext(), configuration.getMediationExtras().getString(FiveGADConstants.SLOT_ID_KEY), AdFormat.VIDEO_REWARD, callback);
    }
}
