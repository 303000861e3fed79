/*
 * Turns the outcome of an ad check into either a failure report on the callback or a queued
 * selection task. An error given to a() is first sent as a beacon through adSelector.d.f and then
 * its code goes to callback.b. A result given to b() is mapped by com.elvovia.ad.e.a to a case
 * number that picks the outcome.
 */
package unnamed;

import com.elvovia.ad.FiveAdErrorCode;

import java.util.ArrayList;
import java.util.Objects;

public final class AdCheckHandler implements com.elvovia.ad.internal.ad_check.c, com.elvovia.ad.internal.context.c {
    public final com.elvovia.ad.internal.context.i context;
    public final com.elvovia.ad.internal.adselector.b callback;
    public final com.elvovia.ad.internal.adselector.a adSelector;

    public AdCheckHandler(com.elvovia.ad.internal.adselector.a adSelector, com.elvovia.ad.internal.context.i context,
            com.elvovia.ad.internal.adselector.b callback) {
        this.adSelector = adSelector;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a(com.elvovia.ad.internal.l error) {
        this.adSelector.d.f(new com.elvovia.ad.internal.beacon.c(null, this.context.b.a, error, this.context.c, 0L, null, null));
        this.callback.b(error.a.b);
    }

    /**
     * Case 0 ends the request with NO_AD and case 1 with SUPPRESSED. Case 2 posts an AdSelectTask
     * holding the candidate list through adSelector.e, and requireNonNull throws if that list is
     * null. Any other value returns without calling the callback.
     */
    public void b(com.elvovia.ad.internal.ad_check.a checkResult) {
        int resultType = com.elvovia.ad.e.a(checkResult.a);
        com.elvovia.ad.internal.adselector.b callback = this.callback;
        switch (resultType) {
            case 0:
                callback.b(FiveAdErrorCode.NO_AD);
                return;
            case 1:
                callback.b(FiveAdErrorCode.SUPPRESSED);
                return;
            case 2:
                ArrayList candidates = checkResult.b;
                Objects.requireNonNull(candidates);
                com.elvovia.ad.internal.adselector.a adSelector = this.adSelector;
                adSelector.e.post(new AdSelectTask(adSelector, candidates, this.context, callback, (byte) 13));
                return;
            default:
                return;
        }
    }
}
