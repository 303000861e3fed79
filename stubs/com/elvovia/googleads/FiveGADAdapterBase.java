// Stand-in for the common part of the Five ad SDK's Google Mobile Ads adapters: version info,
// initialization from the FiveAd state, and the no-fill answer every load gets here.
package com.elvovia.googleads;

import android.content.Context;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public abstract class FiveGADAdapterBase extends Adapter {
    /** The slot id of the last load request, null when it had none. */
    public String lastSlotId;

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
                           List<MediationConfiguration> mediationConfigurations) {
        if (FiveAd.isInitialized()) {
            callback.onInitializationSucceeded();
        } else {
            callback.onInitializationFailed("Five SDK is not initialized");
        }
    }

    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(2, 8, 0);
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(2, 8, 0);
    }

    /** Answers a load: a missing slot id is an invalid request, any other gets no fill. */
    protected final void answerLoad(String slotId, MediationAdLoadCallback<?, ?> callback) {
        lastSlotId = slotId;
        if (slotId == null || slotId.isEmpty()) {
            callback.onFailure(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing slot id", FiveGADConstants.ERROR_DOMAIN));
        } else {
            callback.onFailure(new AdError(AdRequest.ERROR_CODE_NO_FILL, FiveAdErrorCode.NO_FILL.name(), FiveGADConstants.ERROR_DOMAIN));
        }
    }
}
