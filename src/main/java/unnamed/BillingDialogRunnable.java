/*
 * Shows a confirmation dialog on the billing web view screen when run, using the reorder-leave
 * message strings. Both branches build the same text and hand the stored product id, billing
 * result, purchase and token to the positive button's listener. They differ only in the mode bytes
 * given to the two button listeners. The non-zero branch also returns without a dialog if the
 * activity is finishing.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

public final class BillingDialogRunnable implements Runnable {

    public final PlayBillingWebviewActivity host;

    /**
     * 0 selects the first branch; any other value selects the second.
     */
    public final byte mode;

    public final String productId;

    /**
     * Forwarded unchanged, with listener and token, to the positive-button listener.
     */
    public final Purchase callback;

    public final String token;

    public final BillingResult listener;

    public BillingDialogRunnable(PlayBillingWebviewActivity playBillingWebviewActivity, String str, BillingResult billingResult, Purchase purchase, String str2, byte b2) {
        this.mode = b2;
        this.host = playBillingWebviewActivity;
        this.productId = str;
        this.listener = billingResult;
        this.callback = purchase;
        this.token = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                String str = PlayBillingWebviewActivity.pageValue;
                PlayBillingWebviewActivity playBillingWebviewActivity = this.host;
                // The message joins two string resources, the first formatted with a third.
                // Disabling cancel means back presses do not close the dialog, and with the
                // outside-touch setting below, the user must pick yes or no.
                AlertDialog alertDialogCreate = new AlertDialog.Builder(playBillingWebviewActivity.self).setMessage(playBillingWebviewActivity.getString(R.string.billing_reorder_leave_message, playBillingWebviewActivity.getString(R.string.text_131099)) + playBillingWebviewActivity.getString(R.string.billing_reorder_leave_message_account)).setPositiveButton(R.string.common_yes, new PurchaseActionListener(playBillingWebviewActivity, this.productId, this.listener, this.callback, this.token, (byte) 1)).setNegativeButton(R.string.common_no, new BillingButtonListener(playBillingWebviewActivity, (byte) 2)).setCancelable(false).create();
                alertDialogCreate.setCanceledOnTouchOutside(false);
                alertDialogCreate.show();
                return;
            default:
                String str2 = PlayBillingWebviewActivity.pageValue;
                PlayBillingWebviewActivity playBillingWebviewActivity2 = this.host;
                // A finishing activity gets no dialog, since showing one on a window being torn
                // down can fail.
                if (playBillingWebviewActivity2.isFinishing()) {
                    return;
                }
                AlertDialog alertDialogCreate2 = new AlertDialog.Builder(playBillingWebviewActivity2.self).setMessage(playBillingWebviewActivity2.getString(R.string.billing_reorder_leave_message, playBillingWebviewActivity2.getString(R.string.text_131099)) + playBillingWebviewActivity2.getString(R.string.billing_reorder_leave_message_account)).setPositiveButton(R.string.common_yes, new PurchaseActionListener(playBillingWebviewActivity2, this.productId, this.listener, this.callback, this.token, (byte) 0)).setNegativeButton(R.string.common_no, new BillingButtonListener(playBillingWebviewActivity2, (byte) 1)).setCancelable(false).create();
                alertDialogCreate2.setCanceledOnTouchOutside(false);
                alertDialogCreate2.show();
                return;
        }
    }
}
