package jp.co.draralor.nrkj.v3billing.util;

/**
 * Told when a purchase has been consumed. Part of the In-app Billing v3 stand-in (see
 * BillingHelper), which never consumes one.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(boolean success);
}
