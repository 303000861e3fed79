package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * Run on the UI thread when one of PlayBillingActivity's product-detail queries fails (kind 0: the
 * in-app query, kind 1: the subscription query). Both kinds show the billing error with the
 * query's response code, as the web-view screen does for its own query.
 */
public final class TransformTask implements Runnable {
    public final CompositeHandler controller;
    public final BillingResult result;
    public final byte kind;

    public TransformTask(CompositeHandler controller, BillingResult result, byte kind) {
        this.controller = controller;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingActivity activity = (PlayBillingActivity) ((BillingRouter) this.controller.target).delegate;
        activity.showBillingError(String.format(Locale.getDefault(), "%s%s:%d",
                activity.getString(R.string.price_bill_info_error),
                activity.getString(R.string.price_bill_info_common_error_prefix),
                this.result.getResponseCode()));
    }
}
