/*
 * Loads a banner ad with a slot id taken from the mediation extras. The current slot id key is
 * checked first and the older banner key is used as a fallback; both lookups are passed to the
 * parent's internal banner load.
 */
package com.elvovia.dfpfivecustomevent;

import android.os.BaseBundle;

import androidx.annotation.Keep;

import com.elvovia.googleads.FiveGADConstants;
import com.elvovia.googleads.FiveGADCustomEventBannerAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

// Falls back to the old slot id key when the current one is absent.
@Deprecated
@Keep
public class DfpFiveCustomEventAdapter extends FiveGADCustomEventBannerAd {

    private static String OLD_SLOT_ID_KEY = "five_banner_slot_id";

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        BaseBundle b = mediationBannerAdConfiguration.getMediationExtras();
        // Checks containsKey rather than null, so a current key that is present with a null value
        // still wins over the old key; if neither key exists, null is passed on.
        String slotId = b.containsKey(FiveGADConstants.SLOT_ID_KEY) ? b.getString(FiveGADConstants.SLOT_ID_KEY) :
                b.containsKey(OLD_SLOT_ID_KEY) ? b.getString(OLD_SLOT_ID_KEY) : null;
        super.loadBannerAdInternal(slotId, mediationBannerAdConfiguration, mediationAdLoadCallback);
    }
}
