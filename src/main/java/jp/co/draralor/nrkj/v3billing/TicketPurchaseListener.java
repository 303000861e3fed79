package jp.co.draralor.nrkj.v3billing;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.v3billing.util.PurchaseFinishedListener;

/**
 * Told how the purchase flow ended. Bought: the signed purchase is kept
 * (INAPP_BILLING_SIGNEDDATA), a notification tells of it, a day ticket is consumed first and the
 * term grant is sent (restoreTicketState). Not bought: the pending purchase mark is cleared.
 */
public final class TicketPurchaseListener implements PurchaseFinishedListener {

    private final IABillingV3Activity activity;

    public TicketPurchaseListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(boolean success, String purchaseJson) {
        if (!success || purchaseJson == null) {
            IABillingV3Activity.purchased = false;
            PreferenceUtil.putBoolean(activity, "INAPP_BILLING_ADDENDDATE", false);
            activity.refreshTicketList();
            return;
        }
        PreferenceUtil.putValue(activity, "INAPP_BILLING_SIGNEDDATA", purchaseJson);
        IABillingV3Activity.notifyPurchase(activity);
        String type = PreferenceUtil.getValue(activity, "INAPP_BILLING_TICKETTYPE");
        if (type.equals(activity.getString(R.string.day_type)) && activity.tmpmHelper != null) {
            activity.tmpmHelper.consume(purchaseJson, activity.consumeListener);
        } else {
            activity.restoreTicketState();
        }
    }
}
