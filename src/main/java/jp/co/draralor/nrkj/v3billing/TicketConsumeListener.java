package jp.co.draralor.nrkj.v3billing;

import jp.co.draralor.nrkj.v3billing.util.ConsumeFinishedListener;

/**
 * Told whether a bought day ticket was consumed: then the term grant is sent
 * (restoreTicketState); else the payment error dialog offers to mail the log.
 */
public final class TicketConsumeListener implements ConsumeFinishedListener {

    private final IABillingV3Activity activity;

    public TicketConsumeListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsumeFinished(boolean success) {
        if (success) {
            activity.restoreTicketState();
        } else {
            IABillingV3Activity.alertPaymentError(activity);
        }
    }
}
