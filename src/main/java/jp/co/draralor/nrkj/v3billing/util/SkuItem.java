package jp.co.draralor.nrkj.v3billing.util;

/**
 * A store item (SKU) as the ticket screen shows it: its id and title. Part of the In-app Billing
 * v3 stand-in (see BillingHelper).
 */
public final class SkuItem {

    private final String sku;
    private final String title;

    public SkuItem(String sku, String title) {
        this.sku = sku;
        this.title = title;
    }

    public final String getSku() {
        return sku;
    }

    public final String getTitle() {
        return title;
    }
}
