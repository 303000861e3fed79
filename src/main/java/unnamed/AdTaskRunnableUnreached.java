// Kinds/members of AdTaskRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.internal.view.G;
import com.google.android.gms.ads.MobileAds;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.elvilio.adlib.cAdLayout;

/**
 * Runs one of many unrelated deferred tasks. `kind` picks the branch, and target and payload must
 * be the types that branch casts them to, or the cast throws ClassCastException.
 */
// Kinds 2, 5-16, 18, 20 and the default branch of AdTaskRunnable, moved here unchanged.
public final class AdTaskRunnableUnreached implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object payload;

    public AdTaskRunnableUnreached(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind above 20 falls through to the default branch, which finishes a reward ad load.
        switch (this.kind) {
            case 2:
                ICaptionDecoder iCaptionDecoder = (ICaptionDecoder) this.target;
                View[] viewArr = (View[]) this.payload;
                // -1 means the key is unset; the views are tagged only when a key is set. Each
                // view gets its own System.nanoTime() reading.
                int timeTagKey = iCaptionDecoder.timeTagKey;
                if (timeTagKey != -1) {
                    for (View view : viewArr) {
                        view.setTag(timeTagKey, Long.valueOf(System.nanoTime()));
                    }
                }
                // This second key is handled independently of the first; its tag is reset to null.
                if (iCaptionDecoder.clearTagKey != -1) {
                    for (View view2 : viewArr) {
                        view2.setTag(iCaptionDecoder.clearTagKey, null);
                    }
                    return;
                }
                return;
            case 5:
                com.elvovia.ad.internal.handler.b clickHandler = (com.elvovia.ad.internal.handler.b) this.target;
                G adView = (G) this.payload;
                String pendingValue = clickHandler.d;
                if (pendingValue != null) {
                    clickHandler.f.d(pendingValue);
                }
                // Runs whether or not a pending value was forwarded.
                adView.a();
                return;
            case 6:
                cAdLayout cadlayout = (cAdLayout) this.target;
                Context context = (Context) this.payload;
                // Starts the Google Mobile Ads SDK. The listener receives the layout so it can act
                // once initialization completes.
                MobileAds.initialize(context, new MobileAdsInitListener(cadlayout));
                return;
            case 7:
                // Kinds 7 to 11 pass target and payload unchanged to a static method.
                OpenWrapSDKInitializerImpl.e((OpenWrapSDKInitializer.Listener) this.target, (POBError) this.payload);
                return;
            case 8:
                POBCacheManager.c((POBCacheManager) this.target, (POBCacheManager.UserAgentListener) this.payload);
                return;
            case 9:
                POBCTAOverlayDragAnimator.b((POBCTAOverlayDragAnimator) this.target, (View) this.payload);
                return;
            case 10:
                POBCrashAnalytics.a((Context) this.target, (POBCrashAnalytics) this.payload);
                return;
            case 11:
                jp.co.evvetro.ppsdk.geo.l2.geodetect.e.a((jp.co.evvetro.ppsdk.geo.l2.geodetect.e) this.target, (Location) this.payload);
                return;
            case 12:
                com.elvovia.ad.f adInstance = (com.elvovia.ad.f) this.target;
                boolean soundOn = ((com.elvovia.ad.internal.soundstate.a) this.payload).a();
                adInstance.h.b(soundOn);
                com.elvovia.ad.internal.layouter.i layouter = adInstance.x;
                com.elvovia.ad.internal.layouter.g layoutState = layouter.b;
                // Builds a new layout state that keeps fields a, c, e and g of the current state
                // and swaps in only the new sound flag.
                layouter.a(com.elvovia.ad.internal.layouter.g.a(layoutState.a, layoutState.c, layoutState.e, soundOn, layoutState.g));
                return;
            case 13:
                ((AdErrorRelay) this.target).onError((FiveAdErrorCode) this.payload);
                return;
            case 14:
                com.elvovia.ad.l customLayoutLoader = (com.elvovia.ad.l) this.target;
                com.elvovia.ad.internal.context.h customLayoutContext = (com.elvovia.ad.internal.context.h) this.payload;
                FiveAdCustomLayout fiveAdCustomLayout = customLayoutLoader.a;
                com.elvovia.ad.f customLayoutAd = com.elvovia.ad.f.b(fiveAdCustomLayout.a, fiveAdCustomLayout.b_3, fiveAdCustomLayout.g, fiveAdCustomLayout.e, fiveAdCustomLayout.f_2, customLayoutContext, fiveAdCustomLayout.h, fiveAdCustomLayout.c);
                FiveAdCustomLayout fiveAdCustomLayout2 = customLayoutLoader.a;
                // The ad and the LOADED state are written under one lock, so a reader holding that
                // lock never sees LOADED without the ad.
                synchronized (fiveAdCustomLayout2.i) {
                    fiveAdCustomLayout2.k = customLayoutAd;
                    fiveAdCustomLayout2.j = com.elvovia.ad.t.LOADED;
                }
                // Listeners are called after the lock is released. A copy-on-write list lets a
                // listener add or remove listeners during the loop without
                // ConcurrentModificationException.
                for (com.elvovia.ad.internal.hub.ad_instance.c customLayoutListener : (CopyOnWriteArrayList<com.elvovia.ad.internal.hub.ad_instance.c>) fiveAdCustomLayout2.c.f_2) {
                    customLayoutListener.b();
                }
                return;
            case 15:
                ((com.elvovia.ad.internal.movie.exoplayer.n) this.target).n((com.elvovia.ad.internal.movie.exoplayer.m) this.payload);
                return;
            case 16:
                com.elvovia.ad.n interstitialLoader = (com.elvovia.ad.n) this.target;
                com.elvovia.ad.internal.context.h interstitialContext = (com.elvovia.ad.internal.context.h) this.payload;
                FiveAdInterstitial fiveAdInterstitial = interstitialLoader.a;
                // Unlike the custom layout and native loads, the interstitial passes null as the
                // third argument.
                com.elvovia.ad.f interstitialAd = com.elvovia.ad.f.b(fiveAdInterstitial.a, fiveAdInterstitial.b, null, fiveAdInterstitial.e, fiveAdInterstitial.f_2, interstitialContext, fiveAdInterstitial.g, fiveAdInterstitial.c);
                FiveAdInterstitial fiveAdInterstitial2 = interstitialLoader.a;
                synchronized (fiveAdInterstitial2.h) {
                    fiveAdInterstitial2.j = interstitialAd;
                    fiveAdInterstitial2.i = com.elvovia.ad.t.LOADED;
                }
                for (com.elvovia.ad.internal.hub.ad_instance.c interstitialListener : (CopyOnWriteArrayList<com.elvovia.ad.internal.hub.ad_instance.c>) fiveAdInterstitial2.c.f_2) {
                    interstitialListener.b();
                }
                return;
            case 18:
                com.elvovia.ad.internal.r loadListenerRef = (com.elvovia.ad.internal.r) this.target;
                FiveAdErrorCode fiveAdErrorCode = (FiveAdErrorCode) this.payload;
                // When get() yields null, the error is not reported to anyone.
                FiveAdLoadListener fiveAdLoadListener = (FiveAdLoadListener) loadListenerRef.b.get();
                if (fiveAdLoadListener != null) {
                    fiveAdLoadListener.onFiveAdLoadError(loadListenerRef.a, fiveAdErrorCode);
                    return;
                }
                return;
            case 20:
                com.elvovia.ad.s nativeLoader = (com.elvovia.ad.s) this.target;
                com.elvovia.ad.internal.context.h nativeContext = (com.elvovia.ad.internal.context.h) this.payload;
                com.elvovia.ad.internal.ad.custom_layout.c layoutSize = nativeContext.d.b;
                // The height-to-width ratio needs both dimensions non-zero. A null or zero size
                // marks the ad ERROR, sends an error beacon and reports INTERNAL_ERROR instead of
                // loading.
                if (layoutSize == null || layoutSize.a == 0 || layoutSize.b == 0) {
                    synchronized (nativeLoader.a.i) {
                        nativeLoader.a.j = com.elvovia.ad.t.ERROR;
                    }
                    FiveAdNative fiveAdNative = nativeLoader.a;
                    com.elvovia.ad.internal.l ratioError = new com.elvovia.ad.internal.l(com.elvovia.ad.internal.m.FIVE_AD_NATIVE_CONFIG_HEIGHT_TO_WIDTH_RATIO_UNAVAILABLE, null, null);
                    fiveAdNative.h.f(new com.elvovia.ad.internal.beacon.c(nativeContext.a, fiveAdNative.d, ratioError, fiveAdNative.f_2.a(), 0L, null, null));
                    nativeLoader.a.c.b(FiveAdErrorCode.INTERNAL_ERROR);
                    return;
                }
                FiveAdNative fiveAdNative2 = nativeLoader.a;
                com.elvovia.ad.f nativeAd = com.elvovia.ad.f.b(fiveAdNative2.a, fiveAdNative2.b, fiveAdNative2.g, fiveAdNative2.e, fiveAdNative2.f_2, nativeContext, fiveAdNative2.h, fiveAdNative2.c);
                FiveAdNative fiveAdNative3 = nativeLoader.a;
                synchronized (fiveAdNative3.i) {
                    fiveAdNative3.k = nativeAd;
                    fiveAdNative3.j = com.elvovia.ad.t.LOADED;
                }
                // The cast makes this double division. For example, b=250 and a=300 give 0.8333,
                // where int division would give 0.
                fiveAdNative3.m.c = (double) layoutSize.b / layoutSize.a;
                for (com.elvovia.ad.internal.hub.ad_instance.c nativeListener : (CopyOnWriteArrayList<com.elvovia.ad.internal.hub.ad_instance.c>) fiveAdNative3.c.f_2) {
                    nativeListener.b();
                }
                return;
            // Reached for kind 20 and any higher kind.
            default:
                com.elvovia.ad.u rewardLoader = (com.elvovia.ad.u) this.target;
                com.elvovia.ad.internal.context.h rewardContext = (com.elvovia.ad.internal.context.h) this.payload;
                FiveAdVideoReward fiveAdVideoReward = rewardLoader.a;
                com.elvovia.ad.f rewardAd = com.elvovia.ad.f.b(fiveAdVideoReward.a, fiveAdVideoReward.b, null, fiveAdVideoReward.e, fiveAdVideoReward.f_2, rewardContext, fiveAdVideoReward.g, fiveAdVideoReward.c);
                FiveAdVideoReward fiveAdVideoReward2 = rewardLoader.a;
                synchronized (fiveAdVideoReward2.h) {
                    fiveAdVideoReward2.j = rewardAd;
                    fiveAdVideoReward2.i = com.elvovia.ad.t.LOADED;
                }
                for (com.elvovia.ad.internal.hub.ad_instance.c rewardListener : (CopyOnWriteArrayList<com.elvovia.ad.internal.hub.ad_instance.c>) fiveAdVideoReward2.c.f_2) {
                    rewardListener.b();
                }
                return;
        }
    }
}
