package unnamed;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * Kind 0: a purchase was restarted before the ticket list loaded; an error is shown.
 */
public final class PlayBillingUiTask implements Runnable {
    public final BillingRouter router;
    public final byte kind;

    public PlayBillingUiTask(BillingRouter router, byte kind) {
        this.router = router;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingActivity activity = (PlayBillingActivity) this.router.delegate;
        activity.showBillingError(activity.getString(R.string.network_unknown_err));
    }
}
