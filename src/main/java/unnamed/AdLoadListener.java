/*
 * Carries the values an ad load needs and, once e receives the ready context, posts a
 * MultiTypeRunnable built from them to adLoader.h instead of running the load inside the callback.
 */
package unnamed;

import com.elvovia.ad.AdLoader;
import com.elvovia.ad.BidData;

/**
 * コンテキストの準備完了後、広告ロード処理を {@link AdLoader} のハンドラへ投げるリスナー。
 */
public final class AdLoadListener implements com.elvovia.ad.internal.context.p {

    public final AdLoader adLoader;
    public final com.elvovia.ad.internal.ad.b ad;
    public final BidData bidData;
    public final com.elvovia.ad.internal.context.f adContext;
    public final com.elvovia.ad.h adConfig;
    public final com.elvovia.ad.i adListener;

    public AdLoadListener(
            AdLoader adLoader,
            com.elvovia.ad.internal.ad.b ad,
            BidData bidData,
            com.elvovia.ad.internal.context.f adContext,
            com.elvovia.ad.h adConfig,
            com.elvovia.ad.i adListener) {
        this.adLoader = adLoader;
        this.ad = ad;
        this.bidData = bidData;
        this.adContext = adContext;
        this.adConfig = adConfig;
        this.adListener = adListener;
    }

    @Override
    public final void e(com.elvovia.ad.internal.context.s theContext) {
        // Only ad.c and bidData.b go into the runnable, not the whole ad and bid objects;
        // theContext is the one value not fixed at construction.
        adLoader.h.post(
                new MultiTypeRunnable(
                        adLoader, ad.c, bidData.b, theContext, adContext, adConfig, adListener, (byte) 0));
    }
}
