package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvovia.ad.FiveAdErrorCode;
import com.google.ads.mediation.line.LineBannerAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineInterstitialAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineNativeAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineRewardedAd$loadRtbAd$1;
import com.google.android.gms.wearable.DataMap;

import java.util.Objects;

// Kinds/members of MultiplexListener that no file creates or calls; they need classes no file holds. Left out of the build.
// (The com.elvovia.ad.i role, FiveAd load errors to the LINE mediation adapters' loadRtbAd callbacks, kinds 1 to 4 and
// its default; onComplete kind 6, play-services-wearable's DataMap; onErrorResponse kind 22 and its default. The
// files make only kinds 16 and 23. com.elvovia.ad.i, the LINE adapters, FeatureGroup and MediaSourceFactories are in
// no file or served artifact; kind 6 needs only DataMap (now in stubs/), but no file makes it.)
final class MultiplexListenerUnreached implements com.elvovia.ad.i, Response.ErrorListener {
    public final byte type;
    public final Object target;

    MultiplexListenerUnreached(byte type, Object target) {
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

    public final void onComplete(Object task) {
        switch (this.type) {
            case 6:
                // The result is discarded; this branch only calls toString on the map.
                Objects.toString((DataMap) this.target);
                return;
        }
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError responseError) {
        switch (this.type) {
            case 22:
                ((FeatureGroup) this.target).handleError(new JidError());
                return;
            default:
                ((MediaSourceFactories) this.target).handleError(new JidError());
                return;
        }
    }
}
