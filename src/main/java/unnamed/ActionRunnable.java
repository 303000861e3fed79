/*
 * Runnable that opens a progress dialog on one of two billing screens unless one is already
 * showing. The kind byte picks the screen: 4 reaches a PlayBillingActivity and 5 a
 * PlayBillingWebviewActivity, each through the chain CompositeHandler, then its BillingRouter
 * target, then that router's delegate, so a target of any other shape throws ClassCastException.
 * Any other kind does nothing. The flag picks which of two string resources the dialog shows.
 */
package unnamed;

import android.os.Handler;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public final class ActionRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                BaseTabActivity activity = (PlayBillingActivity)((BillingRouter)((CompositeHandler)this.target).target).delegate;
                String str = PlayBillingActivity.pageValue;
                boolean dialogShowing = this.flag;
                // Checking dialogShowing first keeps a second dialog from stacking over an open
                // one when this runs more than once.
                if (!activity.dialogShowing) {
                    activity.showProgressDialog((TicketTask)null, dialogShowing ? R.string.text_1306c0 : R.string.text_130df6);
                }
                break;
            case 5:
                BaseTabActivity activity2 = (PlayBillingWebviewActivity)((BillingRouter)((CompositeHandler)this.target).target).delegate;
                String str2 = PlayBillingWebviewActivity.pageValue;
                boolean dialogShowing2 = this.flag;
                if (!activity2.dialogShowing) {
                    activity2.showProgressDialog((TicketTask)null, dialogShowing2 ? R.string.text_1306c0 : R.string.text_130df6);
                }
                break;
        }
    }

    public ActionRunnable(Object target, boolean flag, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
