package jp.co.draralor.nrkj.billing;

/**
 * The server's in-app ticket list was read (SessionState.billingInventory, set by request 30); the
 * billing screen compares the server's tickets with the store only while one is held.
 */
public final class BillingInventory {
}
