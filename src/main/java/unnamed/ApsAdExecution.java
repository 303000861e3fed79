/*
 * Serves as both the background task and its completion listener for one ApsAd in the APS async
 * utility. run returns ApsUtils.Companion.a for the ad. onExecutionCompleted casts the completion
 * value to Boolean and passes the ad, the result and that flag to ApsUtils.Companion.b.
 */
package unnamed;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.util.ApsUtils;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;

public final class ApsAdExecution implements ApsAsyncUtil.ApsReturnRunnable, ApsAsyncUtil.ApsExecutionListener {
    public final ApsAd apsAd;

    public ApsAdExecution(ApsAd apsAd) {
        this.apsAd = apsAd;
    }

    @Override
    public void onExecutionCompleted(ApsResult apsResult, Object value) {
        ApsUtils.Companion companion = ApsUtils.Companion;
        ApsAd apsAd = this.apsAd;
        Boolean flag = (Boolean) value;
        companion.b(apsAd, apsResult, flag);
    }

    @Override
    public Object run() {
        ApsUtils.Companion companion = ApsUtils.Companion;
        ApsAd apsAd = this.apsAd;
        return companion.a(apsAd);
    }
}
