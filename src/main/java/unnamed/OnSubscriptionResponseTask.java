package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Run on the UI thread when one of PlayBillingWebviewActivity's product-detail queries fails
 * (kind 0: the in-app query, kind 1: the subscription query). Both kinds show the error text with
 * the query's response code in a simple dialog, as the screen does for its single-product query.
 */
public final class OnSubscriptionResponseTask implements Runnable {
    public final CompositeHandler controller;
    public final BillingResult result;
    public final byte kind;

    public OnSubscriptionResponseTask(CompositeHandler controller, BillingResult result, byte kind) {
        this.controller = controller;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity) ((BillingRouter) this.controller.target).delegate;
        activity.showSimpleDialog(String.format(Locale.getDefault(), "%s%s:%d",
                activity.getString(R.string.price_bill_info_error),
                activity.getString(R.string.price_bill_info_common_error_prefix),
                this.result.getResponseCode()));
    }
}
