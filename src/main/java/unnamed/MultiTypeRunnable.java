/*
 * One Runnable that runs one of three deferred jobs, chosen by kind; its inputs sit in seven
 * untyped fields and are cast back in each branch. Kind 0 starts an ad load with wrappers for
 * success and error. Kind 1 checks the advertising id before loading a banner. Any other kind
 * wraps an analysis image into a Frame, applies an optional crop and completes a completer. The
 * same field holds different things for each kind, so callers must fill them in the order the
 * chosen branch expects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.elvovia.ad.AdLoader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;

import jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter.AdMobMediationCustomBannerEventLoader;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient;

public final class MultiTypeRunnable implements Runnable {
    /**
     * 0 is the ad load, 1 the banner with its ad-id check, and any other value the analysis frame
     * delivery.
     */
    public final byte kind;
    public final Object info;
    public final Object loader;
    public final Object adUnitId;
    public final Object context;
    public final Object size;
    public final Object tag;
    public final Object message;

    /**
     * Argument order matches field order. Each branch casts the fields, so a wrong type for the
     * chosen kind surfaces as a ClassCastException only when run executes.
     */
    public MultiTypeRunnable(Object info, Object loader, Object adUnitId, Object context, Object size, Object tag, Object message, byte kind) {
        this.kind = kind;
        this.info = info;
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.context = context;
        this.size = size;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AdLoader adLoader = (AdLoader) info;
                com.elvovia.ad.internal.ad.a ad = (com.elvovia.ad.internal.ad.a) loader;
                String slotId = (String) adUnitId;
                com.elvovia.ad.internal.context.s adContext = (com.elvovia.ad.internal.context.s) context;
                com.elvovia.ad.internal.context.f adFormat = (com.elvovia.ad.internal.context.f) size;
                com.elvovia.ad.h loadListener = (com.elvovia.ad.h) tag;
                com.elvovia.ad.i errorListener = (com.elvovia.ad.i) message;
                // Passes the ad, slot id, context and format on, together with two wrappers built
                // around the loader and the caller's two listeners.
                adLoader.e.a(ad, slotId, adContext, adFormat, new MultiCallback(adLoader, loadListener, (byte) 0), new AdLoadErrorListener(adLoader, ad, adContext, errorListener, (byte) 1));
                return;
            }
            case 1: {
                PFXAdvertisingIdClient.Info advertisingInfo = (PFXAdvertisingIdClient.Info) info;
                AdMobMediationCustomBannerEventLoader bannerLoader = (AdMobMediationCustomBannerEventLoader) loader;
                Context appContext = (Context) context;
                AdSize adSize = (AdSize) size;
                String accountId = (String) adUnitId;
                String space1 = (String) tag;
                String space2 = (String) message;
                AdError adError;
                // An empty advertising id, or limited ad tracking, ends the request with AdError
                // code 3 through onFailure before any banner load starts.
                if (advertisingInfo.getAdID().length() == 0 || advertisingInfo.isLimitAdTracking()) {
                    Log.e(AdMobMediationCustomBannerEventLoader.e, "adID empty or isLimitAdTracking");
                    adError = new AdError(3, "NoAD", "ProFit-X");
                    bannerLoader.b.onFailure(adError);
                    return;
                }
                bannerLoader.a(appContext, adSize, accountId, space1, space2);
                return;
            }
            default: {
                AnalysisConfig scanner = (AnalysisConfig) info;
                ImageProxyCompat imageProxy = (ImageProxyCompat) loader;
                Matrix matrix = (Matrix) adUnitId;
                ImageProxyCompat frameSource = (ImageProxyCompat) context;
                Rect toCrop = (Rect) size;
                ResultListener5 listener = (ResultListener5) tag;
                Completer completer = (Completer) message;
                if (scanner.enabled) {
                    BoxedMat boxedMat = imageProxy.getImageInfo().getBoxedMat();
                    long timestamp = imageProxy.getImageInfo().getTimestamp();
                    // useZeroRotation forces rotation 0; otherwise the scanner's stored rotation
                    // is attached to the frame.
                    int rotation = scanner.useZeroRotation ? 0 : scanner.rotation;
                    int flags = imageProxy.getImageInfo().getFlags();
                    FrameInfo frameInfo = new FrameInfo(boxedMat, timestamp, rotation, matrix, flags);
                    Frame frame = new Frame(frameSource, null, frameInfo);
                    // An empty crop rect leaves the frame's crop unset. Otherwise the rect is
                    // clipped to the frame bounds: for example, (-10,-10,50,50) on a 40x30 frame
                    // becomes (0,0,40,30), and a rect lying wholly outside the frame becomes
                    // empty.
                    if (!toCrop.isEmpty()) {
                        // Copied so that clipping never changes the caller's rect.
                        Rect rect = new Rect(toCrop);
                        if (!rect.intersect(0, 0, frame.width, frame.height)) {
                            rect.setEmpty();
                        }
                        synchronized (frame.lock) {
                            frame.cropRect = rect;
                        }
                    }
                    // The frame reaches the listener before the completer is marked done with
                    // null.
                    listener.onResult(frame);
                    completer.complete(null);
                    return;
                }
                // When the analysis config is disabled, no frame is built and the completer fails
                // with a detached message instead.
                completer.fail(new ParseException2("ImageAnalysis is detached"));
                return;
            }
        }
    }

    public MultiTypeRunnable(PFXAdvertisingIdClient.Info info, AdMobMediationCustomBannerEventLoader adMobMediationCustomBannerEventLoader, Context context, AdSize adSize, String accountId, String space1, String space2) {
        this.kind = (byte) 1;
        this.info = info;
        this.loader = adMobMediationCustomBannerEventLoader;
        this.context = context;
        this.size = adSize;
        this.adUnitId = accountId;
        this.tag = space1;
        this.message = space2;
    }
}
