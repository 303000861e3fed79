package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Objects;

/**
 * Class representing an item in the order including information on the product, price and quantity.
 */
public class LineItem {

    private final ProductSummary product;
    /**
     * quantity is a boxed Integer and may be null. subTotal is stored as given; it is not computed
     * from quantity here.
     */
    private final Integer quantity;
    private final Price subTotal;

    /**
     * The constructor for a LineItem object.
     * Each {@link FinalisedOrder} holds a list of these.
     * @param product Information about the product.
     * @param quantity The amount of products of this item that are being purchased in this order.
     * @param subTotal The price of this item.
     */
    public LineItem(ProductSummary product, Integer quantity, Price subTotal) {
        this.product = product;
        this.quantity = quantity;
        this.subTotal = subTotal;
    }

    /**
     * Two LineItem objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        LineItem lineItem = (LineItem) object;
        // All three fields are compared null-safely, so a line item with missing values can still
        // be compared.
        return Objects.equals(product, lineItem.product) &&
                Objects.equals(quantity, lineItem.quantity) &&
                Objects.equals(subTotal, lineItem.subTotal);
    }

    public ProductSummary getProduct() {
        return product;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Price getSubTotal() {
        return subTotal;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares.
        return Objects.hash(product, quantity, subTotal);
    }
}
