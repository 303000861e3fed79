package unnamed;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * UI steps of PlayBillingWebviewActivity's billing setup. Kind 1 closes the progress dialog once
 * the list is built; 0 (no ticket list), 2 (network error), 3 (billing unavailable) and 4 (other)
 * show an error.
 */
public final class ShowErrorRunnableWeb implements Runnable {
    public final CompositeHandler handler;
    public final byte kind;

    public ShowErrorRunnableWeb(CompositeHandler handler, byte kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity) ((BillingRouter) this.handler.target).delegate;
        switch (this.kind) {
            case 1:
                if (activity.dialogShowing) {
                    activity.dismissProgressDialog();
                }
                break;
            case 2:
                activity.showErrorMessage(activity.getString(R.string.error_network));
                break;
            case 3:
                activity.showErrorMessage(activity.getString(R.string.alert_iabilling_unsupported));
                break;
            default:
                activity.showErrorMessage(activity.getString(R.string.network_unknown_err));
                break;
        }
    }
}
