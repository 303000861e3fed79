/*
 * Holds one purchase order: its identifiers, the products that can be bought, the products the
 * user has chosen, and the optional journey context, which is the origin and destination stations
 * and the agencies before and after a transfer. Instances are meant to come from the nested
 * Builder, which refuses to build until the five required values are set and then calls the public
 * constructor. The three collections are stored as whatever ImmutableLists.copyOf and
 * ImmutableMaps.copyOf return, not as the caller's references. The total price is not stored:
 * getTotalPrice hands the whole order to GetTotalPriceOfSelectedProductsFunction each time it is
 * called.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.helpers.ImmutableMaps;
import com.belsavik.justride.sdk.jobs.purchase.get.GetTotalPriceOfSelectedProductsFunction;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Equality and hashing cover all eleven fields, so two orders match only if every identifier,
 * timestamp, collection and station matches.
 */
public class Order {

    private final String orderId;
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;
    private final Long startTimestamp;
    /**
     * Products offered for this order, keyed by an Integer that selectedProducts also uses as its
     * key type.
     */
    private final Map<Integer, Product> availableProducts;
    private final List<String> selectionKeys;
    /**
     * Integer-to-Integer map of the user's choices, one of the inputs
     * GetTotalPriceOfSelectedProductsFunction has to read to price the order.
     */
    private final Map<Integer, Integer> selectedProducts;
    /**
     * Plain int, so it is 0 whenever the Builder never sets it.
     */
    private final int unsupportedProductsCount;
    private final Station originStation;
    private final Station destinationStation;

    public Order(
            final String orderId,
            final String multiLegJourneyId,
            final String previousTransferAgencyId,
            final String nextTransferAgencyId,
            final Long startTimestamp,
            final Map<Integer, Product> availableProducts,
            final List<String> selectionKeys,
            final Map<Integer, Integer> selectedProducts,
            final int unsupportedProductsCount,
            final Station originStation,
            final Station destinationStation) {
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.startTimestamp = startTimestamp;
        // The helper's result is stored instead of the argument, so later changes the caller makes
        // to its own map do not reach this order through this field.
        this.availableProducts = ImmutableMaps.copyOf(availableProducts);
        this.selectionKeys = ImmutableLists.copyOf(selectionKeys);
        this.selectedProducts = ImmutableMaps.copyOf(selectedProducts);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    public Map<Integer, Product> getAvailableProducts() {
        return availableProducts;
    }

    public Station getDestinationStation() {
        return destinationStation;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Station getOriginStation() {
        return originStation;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public Map<Integer, Integer> getSelectedProducts() {
        return selectedProducts;
    }

    public List<String> getSelectionKeys() {
        return selectionKeys;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Runs a new GetTotalPriceOfSelectedProductsFunction on every call, with nothing cached, so
     * the price always reflects this order's current field values and repeated calls repeat the
     * calculation.
     */
    public Price getTotalPrice() {
        return new GetTotalPriceOfSelectedProductsFunction().apply(this);
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    /**
     * Calls equals directly on orderId, startTimestamp and the three collections, so they must be
     * non-null; build() guarantees this, but the constructor does not check. The other strings and
     * the stations go through Objects.equals and may be null.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Order order = (Order) object;
        return unsupportedProductsCount == order.unsupportedProductsCount
                && orderId.equals(order.orderId)
                && Objects.equals(multiLegJourneyId, order.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, order.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, order.nextTransferAgencyId)
                && startTimestamp.equals(order.startTimestamp)
                && availableProducts.equals(order.availableProducts)
                && selectionKeys.equals(order.selectionKeys)
                && selectedProducts.equals(order.selectedProducts)
                && Objects.equals(originStation, order.originStation)
                && Objects.equals(destinationStation, order.destinationStation);
    }

    /**
     * Uses the same fields as equals, in a different order, which is fine because equal orders
     * still produce equal hashes. Objects.hash also accepts the nullable fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                startTimestamp,
                availableProducts,
                selectionKeys,
                selectedProducts,
                originStation,
                destinationStation,
                unsupportedProductsCount
        );
    }

    /**
     * Mutable and reusable: each setter overwrites the previous value and returns this for
     * chaining. Each build() call creates a separate Order from the values held at that moment.
     */
    public static class Builder {

        private String orderId;
        private String previousTransferAgencyId;
        private String nextTransferAgencyId;
        private Long startTimeStamp;
        private List<String> selectionKeys;
        private Map<Integer, Product> availableProducts;
        private Map<Integer, Integer> selectedProducts;
        private String multiLegJourneyId;
        private int unsupportedProductsCount;
        private Station originStation;
        private Station destinationStation;

        /**
         * Checks orderId, startTimeStamp, selectionKeys, availableProducts and selectedProducts in
         * that order and reports only the first one that is missing. For example, if both orderId
         * and selectedProducts are unset, the message is "OrderId is null". Journey id, transfer
         * agencies and stations may stay null, and the unsupported count defaults to 0.
         */
        public Order build() throws IllegalArgumentException {
            if (orderId == null) {
                throw new IllegalArgumentException("OrderId is null");
            }
            if (startTimeStamp == null) {
                throw new IllegalArgumentException("startTimeStamp is null");
            }
            if (selectionKeys == null) {
                throw new IllegalArgumentException("selectionKeys is null");
            }
            if (availableProducts == null) {
                throw new IllegalArgumentException("availableProducts is null");
            }
            if (selectedProducts == null) {
                throw new IllegalArgumentException("selectedProducts is null");
            }
            return new Order(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    startTimeStamp,
                    availableProducts,
                    selectionKeys,
                    selectedProducts,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation
            );
        }

        public Builder setAvailableProducts(final Map<Integer, Product> availableProducts) {
            this.availableProducts = availableProducts;
            return this;
        }

        public Builder setDestinationStation(final Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        public Builder setMultiLegJourneyId(final String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        public Builder setNextTransferAgencyId(final String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        public Builder setOrderId(final String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setOriginStation(final Station originStation) {
            this.originStation = originStation;
            return this;
        }

        public Builder setPreviousTransferAgencyId(final String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        public Builder setSelectedProducts(final Map<Integer, Integer> selectedProducts) {
            this.selectedProducts = selectedProducts;
            return this;
        }

        public Builder setSelectionKeys(final List<String> selectionKeys) {
            this.selectionKeys = selectionKeys;
            return this;
        }

        public Builder setStartTimeStamp(final Long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        public Builder setUnsupportedProductsCount(final int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }

    }

}
