/*
 * Runs one of several UI actions on the PlayBillingWebviewActivity held as a BillingRouter's
 * delegate, picked by the mode byte fixed at construction. Modes 1 and 2 show an alert titled with
 * the app name. The two alerts differ only in the bytes passed to the click and dismiss listeners.
 * Every other mode shows a progress dialog unless one is already showing.
 */
package unnamed;

import android.app.AlertDialog;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public final class ActivityActionRunnable implements Runnable {
    public final BillingRouter owner;
    /**
     * Branch selector for run: 1 and 2 pick the alert variants, and any other value, 0 included,
     * shows the progress dialog.
     */
    public final byte mode;

    public ActivityActionRunnable(BillingRouter billingRouter, byte mode) {
        this.mode = mode;
        this.owner = billingRouter;
    }

    @Override
    public final void run() {
        BillingRouter billingRouter = this.owner;
        switch (this.mode) {
            case (byte) 0:
                // The delegate must be a PlayBillingWebviewActivity, or this cast throws
                // ClassCastException; every branch relies on that.
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) this.owner.delegate;
                String str = PlayBillingWebviewActivity.pageValue;
                // Checking progressShowing first keeps a second progress dialog from stacking over
                // one already on screen.
                if (!playBillingWebviewActivity.progressShowing) {
                    playBillingWebviewActivity.showProgressDialog(null, 2131953344);
                    return;
                }
                return;
            case (byte) 1:
                PlayBillingWebviewActivity playBillingWebviewActivity2 = (PlayBillingWebviewActivity) billingRouter.delegate;
                // Mode 1 pairs click listener mode 13 with dismiss listener mode 1. Mode 2 below
                // uses 12 and 0; the dialogs are otherwise identical.
                new AlertDialog.Builder(playBillingWebviewActivity2.self).setTitle(playBillingWebviewActivity2.getString(R.string.app_name)).setMessage(2131952723).setPositiveButton(2131954178, new AppDialogClickListener((byte) 13)).setOnDismissListener(new DismissListener(billingRouter, (byte) 1)).show();
                return;
            case (byte) 2:
                PlayBillingWebviewActivity playBillingWebviewActivity3 = (PlayBillingWebviewActivity) billingRouter.delegate;
                new AlertDialog.Builder(playBillingWebviewActivity3.self).setTitle(playBillingWebviewActivity3.getString(R.string.app_name)).setMessage(2131952723).setPositiveButton(2131954178, new AppDialogClickListener((byte) 12)).setOnDismissListener(new DismissListener(billingRouter, (byte) 0)).show();
                return;
            default:
                // Same effect as mode 0.
                BaseTabActivity baseTabActivity = (PlayBillingWebviewActivity) this.owner.delegate;
                String str2 = PlayBillingWebviewActivity.pageValue;
                if (!baseTabActivity.progressShowing) {
                    baseTabActivity.showProgressDialog(null, 2131953344);
                    return;
                }
                return;
        }
    }
}
