package unnamed;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Kind 1: no product or previous activity to launch the flow from; kind 2: the ticket list is not
 * loaded. Both show an error.
 */
public final class WebviewBillingUiTask implements Runnable {
    public final BillingRouter router;
    public final byte kind;

    public WebviewBillingUiTask(BillingRouter router, byte kind) {
        this.router = router;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity) this.router.delegate;
        activity.showErrorMessage(activity.getString(R.string.network_unknown_err));
    }
}
