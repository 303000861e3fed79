package unnamed;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvovia.ad.FiveAdErrorCode;
import com.google.ads.mediation.line.LineBannerAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineInterstitialAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineNativeAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineRewardedAd$loadRtbAd$1;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataMap;

import java.util.Objects;

import jp.co.draralor.nrkj.common.CameraActivity;


/**
 * Shared callback adapter; {@code type} selects which wrapped {@code target} a callback forwards to.
 */
public final class MultiplexListener implements com.elvovia.ad.i, OnCompleteListener, Response.ErrorListener {
    /**
     * Callback to forward to and, for multi-purpose callbacks, which cast of target to apply; each
     * constructor call fixes the pairing, so the cast is only valid for the type it was built
     * with.
     */
    public final byte type;
    public final Object target;

    public MultiplexListener(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // com.elvovia.ad.i
    public final void onError(FiveAdErrorCode fiveAdErrorCode) {
        // Types 1 to 4 pick a specific receiver; any other type is treated as the interstitial
        // one.
        switch (this.type) {
            case 1:
                ((LineRewardedAd$loadRtbAd$1) this.target).onError(fiveAdErrorCode);
                return;
            case 2:
                ((BannerLoadCallback) this.target).onError(fiveAdErrorCode);
                return;
            case 3:
                ((LineBannerAd$loadRtbAd$1) this.target).onError(fiveAdErrorCode);
                return;
            case 4:
                ((LineNativeAd$loadRtbAd$1) this.target).onError(fiveAdErrorCode);
                return;
            default:
                ((LineInterstitialAd$loadRtbAd$1) this.target).onError(fiveAdErrorCode);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.type) {
            case 6:
                // The result is discarded; this branch only calls toString on the map.
                Objects.toString((DataMap) this.target);
                return;
            default:
                Frame frame = (Frame) this.target;
                int i = CameraActivity.UNSET;
                // The frame is closed whatever the task outcome, so failed tasks do not leak it.
                frame.close();
                return;
        }
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError responseError) {
        // Every branch reports the same JidError, so the incoming responseError never reaches the
        // receiver.
        switch (this.type) {
            case 22:
                ((FeatureGroup) this.target).handleError(new JidError());
                return;
            case 23:
                ((TypedDelegate) this.target).onFailure(new JidError());
                return;
            case 24:
                ((TaggedWrapper) this.target).onFailure(new JidError());
                return;
            default:
                ((MediaSourceFactories) this.target).handleError(new JidError());
                return;
        }
    }

}
