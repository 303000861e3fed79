package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Cancel of the payment error dialog: closes the dialog, nothing is bought.
 */
public final class SendMailCancelListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public SendMailCancelListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
