package jp.co.draralor.nrkj.v3billing.util;

/**
 * Buy callback type of the ticket screen's field mBuyListener, which nothing sets. Part of the
 * In-app Billing v3 stand-in (see BillingHelper).
 */
public interface BuyListener {
}
