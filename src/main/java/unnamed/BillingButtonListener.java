package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * No of the reorder dialog (BillingDialogRunnable, kinds 1 and 2): the dialog closes and the
 * purchase stays as it is; the next purchase query asks again.
 */
public final class BillingButtonListener implements DialogInterface.OnClickListener {
    public final PlayBillingWebviewActivity activity;
    public final byte kind;

    public BillingButtonListener(PlayBillingWebviewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
