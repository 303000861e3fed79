package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * The OK button of the purchase screen's message dialog: it closes the dialog, and the screen too
 * when close is set (more than a year of paid time left). purchaseDone and showClose are the
 * state the dialog was shown for; the sources show no further step for them.
 */
public final class MessageDialogClickListener implements DialogInterface.OnClickListener {
    public final PlayBillingActivity activity;
    public final boolean purchaseDone;
    public final boolean showClose;
    public final boolean close;

    public MessageDialogClickListener(PlayBillingActivity activity, boolean purchaseDone, boolean showClose, boolean close) {
        this.activity = activity;
        this.purchaseDone = purchaseDone;
        this.showClose = showClose;
        this.close = close;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (close) {
            activity.finish();
        }
    }
}
