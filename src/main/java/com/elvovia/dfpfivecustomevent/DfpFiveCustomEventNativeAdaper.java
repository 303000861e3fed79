/*
 * Loads a native ad. It takes the slot id from the mediation extras, preferring the current key
 * and falling back to the older one. It also reads an optional gravity value, then passes both to
 * the parent's internal native load.
 */
package com.elvovia.dfpfivecustomevent;

import android.os.BaseBundle;
import android.view.Gravity;

import androidx.annotation.Keep;

import com.elvovia.googleads.FiveGADConstants;
import com.elvovia.googleads.FiveGADCustomEventNativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

// Falls back to the old slot id key when the current one is absent.
@Deprecated
@Keep
public class DfpFiveCustomEventNativeAdaper extends FiveGADCustomEventNativeAd {

    private static String OLD_SLOT_ID_KEY = "five_slot_id";

    @Override
    public void loadNativeAd(
            MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {

        BaseBundle b = mediationNativeAdConfiguration.getMediationExtras();
        // The current key wins whenever it is present, even with a null value; with neither key
        // present, slotId is null.
        String slotId = b.containsKey(FiveGADConstants.SLOT_ID_KEY) ? b.getString(FiveGADConstants.SLOT_ID_KEY) :
            b.containsKey(OLD_SLOT_ID_KEY) ? b.getString(OLD_SLOT_ID_KEY) : null;
        // Without the gravity key the value is Gravity.NO_GRAVITY, so the parent always receives
        // an explicit gravity.
        int gravity = b.containsKey(FiveGADConstants.GRAVITY_KEY) ? b.getInt(FiveGADConstants.GRAVITY_KEY) : Gravity.NO_GRAVITY;

        super.loadNativeAdInternal(slotId, gravity, mediationNativeAdConfiguration, mediationAdLoadCallback);
    }
}
