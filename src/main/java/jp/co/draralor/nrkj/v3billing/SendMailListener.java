package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * Send-mail button of the payment error dialog: mails the payment log
 * (IABillingV3Activity.sendPaymentLogMail).
 */
public final class SendMailListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public SendMailListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IABillingV3Activity.sendPaymentLogMail(activity);
    }
}
