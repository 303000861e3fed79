/*
 * Runnable that shows one of three fixed messages in a PlayBillingWebviewActivity through
 * showSimpleDialog; the type byte picks the string resource (0, 1, or any other value). The
 * activity is reached through owner.second, which must be a BillingRouter whose delegate is that
 * activity, or the casts fail when run executes.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

public final class PlayBillingWebviewRunnable
implements Runnable {
    public final byte type;
    public final MultiRoleHolder2 owner;

    public PlayBillingWebviewRunnable(MultiRoleHolder2 multiRoleHolder2, byte by) {
        this.type = by;
        this.owner = multiRoleHolder2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // The activity is looked up when run executes, not at construction, so the
                // delegate current at that moment gets the dialog.
                PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity)((BillingRouter)this.owner.second).delegate;
                String string = activity.getString(R.string.text_130445);
                String page = PlayBillingWebviewActivity.pageValue;
                activity.showSimpleDialog(string);
                return;
            }
            case 1: {
                PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity)((BillingRouter)this.owner.second).delegate;
                String string = activity.getString(R.string.text_13015e);
                String page = PlayBillingWebviewActivity.pageValue;
                activity.showSimpleDialog(string);
                return;
            }
            default: {
                PlayBillingWebviewActivity activity = (PlayBillingWebviewActivity)((BillingRouter)this.owner.second).delegate;
                String string = activity.getString(R.string.text_130421);
                String page = PlayBillingWebviewActivity.pageValue;
                activity.showSimpleDialog(string);
                return;
            }
        }
    }
}
