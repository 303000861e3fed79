package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * OK of the purchase screen's payment check: a free-trial ticket first gets a temporary user (request 47,
 * then the purchase), any other ticket goes to the purchase.
 */
public final class PaymentOkListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public PaymentOkListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.sellingTrialFlag == 1) {
            IABillingV3Activity.createTempUser(activity);
        } else {
            activity.requestPurchase();
        }
    }
}
