package jp.co.draralor.nrkj.billing;

/**
 * The in-app purchases the store reported (SessionState.billingInventory); the billing screen
 * compares the server's tickets with the store only while one is held.
 */
public final class BillingInventory {
}
