package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Cancel of the purchase screen's payment check: closes the dialog, nothing is bought.
 */
public final class PaymentCancelListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public PaymentCancelListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
