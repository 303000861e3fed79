package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Help button of the dialog shown when the term grant failed: offers to mail the payment log
 * (IABillingV3Activity.alertPaymentError).
 */
public final class HelpClickListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public HelpClickListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IABillingV3Activity.alertPaymentError(activity);
    }
}
