package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * UI steps of PlayBillingActivity's billing setup. Kind 1 hides the loading row once the list is
 * built; 0 (no ticket list), 2 (network error), 3 (billing unavailable) and 4 (other) show an error.
 */
public final class ShowErrorRunnable implements Runnable {
    public final CompositeHandler handler;
    public final byte kind;

    public ShowErrorRunnable(CompositeHandler handler, byte kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayBillingActivity activity = (PlayBillingActivity) ((BillingRouter) this.handler.target).delegate;
        switch (this.kind) {
            case 1: {
                View loading = activity.findViewById(R.id.layoutloading);
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                break;
            }
            case 2:
                activity.showBillingError(activity.getString(R.string.error_network));
                break;
            case 3:
                activity.showBillingError(activity.getString(R.string.alert_iabilling_unsupported));
                break;
            default:
                activity.showBillingError(activity.getString(R.string.network_unknown_err));
                break;
        }
    }
}
