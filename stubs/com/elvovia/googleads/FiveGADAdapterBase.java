// Stand-in for the common part of the Five ad SDK's Google Mobile Ads adapters: version info,
// initialization from the FiveAd state, and loads through the FiveAd entry point, whose ad
// network answers no fill.
package com.elvovia.googleads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.AdFormat;
import com.elvovia.ad.internal.context.ErrorCallback;
import com.elvovia.ad.internal.context.LoadCallback;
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

    /**
     * Answers a load: a missing slot id is an invalid request; any other loads through FiveAd,
     * and the SDK's error is passed to the mediation callback on the main thread.
     */
    protected final void answerLoad(Context context, String slotId, AdFormat format,
                                    final MediationAdLoadCallback<?, ?> callback) {
        lastSlotId = slotId;
        if (slotId == null || slotId.isEmpty()) {
            callback.onFailure(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing slot id", FiveGADConstants.ERROR_DOMAIN));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        FiveAd.loadAd(context, slotId, format, new LoadCallback() {
            @Override
            public void onLoad(AdContext context) {
                // These stand-ins make no mediation ad for a loaded one; the ad network never
                // fills here.
                fail(main, callback, FiveAdErrorCode.INTERNAL_ERROR);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                fail(main, callback, errorInfo.code.fiveAdErrorCode);
            }
        });
    }

    private static void fail(Handler main, final MediationAdLoadCallback<?, ?> callback, final FiveAdErrorCode code) {
        final int gadCode;
        switch (code) {
            case NO_FILL:
                gadCode = AdRequest.ERROR_CODE_NO_FILL;
                break;
            case NETWORK_ERROR:
                gadCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
                break;
            default:
                gadCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
                break;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new AdError(gadCode, code.name(), FiveGADConstants.ERROR_DOMAIN));
            }
        });
    }
}
