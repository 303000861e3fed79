/*
 * Shows a purchase-failure dialog on the billing activity that is reached through the handler's
 * router. The dialog text ends with the outcome's code. Both branches of the switch do the same
 * work.
 */
package unnamed;

import java.util.Locale;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;

public final class BillingMessageTask implements Runnable {

    /**
     * Selects the switch branch, but both branches build and show the same dialog, so any kind
     * value gives the same result.
     */
    public final byte kind;

    public final CompositeHandler compositeHandler;
    public final BillingOutcome result;

    public BillingMessageTask(CompositeHandler compositeHandler, BillingOutcome billingOutcome, byte kind) {
        this.kind = kind;
        this.compositeHandler = compositeHandler;
        this.result = billingOutcome;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The casts require the handler's target to be a BillingRouter whose delegate is a
                // PlayBillingActivity; any other object throws ClassCastException.
                PlayBillingActivity playBillingActivity = (PlayBillingActivity) ((BillingRouter) this.compositeHandler.target).delegate;
                // Joins the label text, the failure text and the code, formatted with the device
                // locale. For example, code 7 gives label + failure text + ":7".
                String message = String.format(Locale.getDefault(), "%s%s:%d", playBillingActivity.getString(R.string.text_google_account_mail_label), playBillingActivity.getString(R.string.text_billing_purchase_failed), this.result.code);
                String handler = PlayBillingActivity.messageHandler;
                playBillingActivity.showMessageDialog(message, true, false, false);
                break;
            default:
                PlayBillingActivity playBillingActivity2 = (PlayBillingActivity) ((BillingRouter) this.compositeHandler.target).delegate;
                String message2 = String.format(Locale.getDefault(), "%s%s:%d", playBillingActivity2.getString(R.string.text_google_account_mail_label), playBillingActivity2.getString(R.string.text_billing_purchase_failed), this.result.code);
                String handler2 = PlayBillingActivity.messageHandler;
                playBillingActivity2.showMessageDialog(message2, true, false, false);
                break;
        }
    }
}
