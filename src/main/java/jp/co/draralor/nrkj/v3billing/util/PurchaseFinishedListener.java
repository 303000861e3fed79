package jp.co.draralor.nrkj.v3billing.util;

/**
 * Told when a purchase flow of BillingHelper ends: whether it succeeded and the purchase's
 * signed JSON (null when it did not). Part of the In-app Billing v3 stand-in (see BillingHelper).
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(boolean success, String purchaseJson);
}
