// Stand-in for the Google Mobile Ads banner view. No ad service is reachable from this build, so a
// load with an ad unit id and a size is answered, on the main thread, with a no-fill error; a load
// without them with an invalid-request error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = adUnitId == null || adUnitId.isEmpty() || adSize == null
                ? new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id or size.", "com.google.android.gms.ads")
                : LoadAdError.noFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
