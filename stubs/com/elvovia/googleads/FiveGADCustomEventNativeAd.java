// Stand-in for the Five ad SDK's Google Mobile Ads native adapter: loads go through FiveAd (no fill).
package com.elvovia.googleads;

import com.elvovia.ad.internal.context.AdFormat;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public class FiveGADCustomEventNativeAd extends FiveGADAdapterBase {
    /** Gravity of the last load request. */
    public int lastGravity;

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration configuration,
                             MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        loadNativeAdInternal(configuration.getMediationExtras().getString(FiveGADConstants.SLOT_ID_KEY), 0, configuration, callback);
    }

    protected void loadNativeAdInternal(String slotId, int gravity, MediationNativeAdConfiguration configuration,
                                        MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        lastGravity = gravity;
        answerLoad(configuration.getContext(), slotId, AdFormat.NATIVE, callback);
    }
}
