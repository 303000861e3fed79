package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by LineItemSummaryConverter; fields in the order of its JSON reading.
 */
public class LineItemSummary {

    private final Integer productId;
    private final Integer quantity;

    public LineItemSummary(
            final Integer productId,
            final Integer quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
