package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

/**
 * Immutable snapshot of an order after finalisation: line items, prices, payment options, optional
 * stations, stored value ledger position and multi-leg transfer details. The getters return the
 * stored references unchanged.
 */
public class FinalisedOrderInternal {

    private final String finalisedOrderId;
    private final List<LineItem> lineItems;
    private final Price paymentDue;
    private final PaymentOptionsInternal paymentOptions;
    private final Price totalPrice;
    private final Price transactionFee;
    private final Station originStation;
    private final Station destinationStation;
    private final String storedValueLedgerPosition;
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    /**
     * @param finalisedOrderId The finalised order ID
     * @param lineItems The line items
     * @param paymentDue The amount payment needs to be made
     * @param paymentOptions Information about the payment options
     * @param totalPrice The total price
     * @param transactionFee The transaction fee
     * @param originStation The origin station
     * @param destinationStation The destination station
     * @param storedValueLedgerPosition The stored value ledger position
     * @param multiLegJourneyId A string that identifies this order as part of a multi leg journey
     * @param previousTransferAgencyId The agency ID of the previous transfer agency
     * @param nextTransferAgencyId The agency ID of the next transfer agency
     */
    public FinalisedOrderInternal(final String finalisedOrderId,
                                  final List<LineItem> lineItems,
                                  final Price paymentDue,
                                  final PaymentOptionsInternal paymentOptions,
                                  final Price totalPrice,
                                  final Price transactionFee,
                                  final Station originStation,
                                  final Station destinationStation,
                                  final String storedValueLedgerPosition,
                                  final String multiLegJourneyId,
                                  final String previousTransferAgencyId,
                                  final String nextTransferAgencyId) {
        this.finalisedOrderId = finalisedOrderId;
        // The line item list is stored as passed, so later changes by the caller show through
        // getLineItems, equals and hashCode.
        this.lineItems = lineItems;
        this.paymentDue = paymentDue;
        this.paymentOptions = paymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.storedValueLedgerPosition = storedValueLedgerPosition;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FinalisedOrderInternal that = (FinalisedOrderInternal) o;
        // The first five fields are compared by calling equals on this object's values, so
        // finalisedOrderId, lineItems, paymentDue, paymentOptions and totalPrice must be non-null
        // here. The remaining seven go through Objects.equals and may be null on either side.
        return finalisedOrderId.equals(that.finalisedOrderId) &&
                lineItems.equals(that.lineItems) &&
                paymentDue.equals(that.paymentDue) &&
                paymentOptions.equals(that.paymentOptions) &&
                totalPrice.equals(that.totalPrice) &&
                Objects.equals(transactionFee, that.transactionFee) &&
                Objects.equals(originStation, that.originStation) &&
                Objects.equals(destinationStation, that.destinationStation) &&
                Objects.equals(storedValueLedgerPosition, that.storedValueLedgerPosition) &&
                Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    /**
     * @return The destination station
     */
    public Station getDestinationStation() {
        return destinationStation;
    }

    /**
     * @return The finalisedOrder ID
     */
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    /**
     * @return The line items
     */
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    /**
     * @return The multi-leg journey ID
     */
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    /**
     * @return The agency ID of the next transfer agency
     */
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    /**
     * @return The origin station
     */
    public Station getOriginStation() {
        return originStation;
    }

    /**
     * @return The amount of payment needs to be made
     */
    public Price getPaymentDue() {
        return paymentDue;
    }

    /**
     * @return Information about the payment options
     */
    public PaymentOptionsInternal getPaymentOptions() {
        return paymentOptions;
    }

    /**
     * @return The agency ID of the previous transfer agency
     */
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    /**
     * @return The stored value ledger position
     */
    public String getStoredValueLedgerPosition() {
        return storedValueLedgerPosition;
    }

    /**
     * @return The total price
     */
    public Price getTotalPrice() {
        return totalPrice;
    }

    /**
     * @return The transaction fee
     */
    public Price getTransactionFee() {
        return transactionFee;
    }

    @Override
    public int hashCode() {
        // Covers the same twelve fields as equals, in the same order. Objects.hash accepts null
        // for any of them.
        return Objects.hash(
                finalisedOrderId,
                lineItems,
                paymentDue,
                paymentOptions,
                totalPrice,
                transactionFee,
                originStation,
                destinationStation,
                storedValueLedgerPosition,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId);

    }
}
