package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

/**
 * Model representing a finalised order.
 */
public class FinalisedOrder {

    private final String finalisedOrderId;
    private final List<LineItem> lineItems;
    /**
     * paymentDue and totalPrice are held separately and nothing here derives one from the other or
     * from transactionFee.
     */
    private final Price paymentDue;
    private final PaymentOptions availablePaymentOptions;
    private final Price totalPrice;
    private final Price transactionFee;
    private final Station originStation;
    private final Station destinationStation;
    /**
     * These three multi-leg fields, the stations and transactionFee may be null; equals and
     * hashCode handle them null-safely.
     */
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    /**
     * Class constructor for FinalisedOrder.
     * @param finalisedOrderId Identifier for the finalised order.
     * @param lineItems A list of LineItems that make up the order, stored as an immutable copy.
     * @param paymentDue The amount that will be charged.
     * @param availablePaymentOptions The available payment options.
     * @param totalPrice The total price of the order.
     * @param transactionFee The transaction fee if applicable.
     * @param originStation The origin station for the journey.
     * @param destinationStation The destination station for the journey.
     * @param multiLegJourneyId The ID of the journey the finalised order is part of.
     * @param previousTransferAgencyId The ID of the previous transferring agency for the multi-leg journey.
     * @param nextTransferAgencyId The ID of the next transferring agency for the multi-leg journey.
     */
    public FinalisedOrder(String finalisedOrderId,
                          List<LineItem> lineItems,
                          Price paymentDue,
                          PaymentOptions availablePaymentOptions,
                          Price totalPrice,
                          Price transactionFee,
                          Station originStation,
                          Station destinationStation,
                          String multiLegJourneyId,
                          String previousTransferAgencyId,
                          String nextTransferAgencyId) {
        this.finalisedOrderId = finalisedOrderId;
        // The list is copied on entry, so later changes to the caller's list do not alter the
        // order.
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.paymentDue = paymentDue;
        this.availablePaymentOptions = availablePaymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    /**
     * Two FinalisedOrder objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        FinalisedOrder that = (FinalisedOrder) object;
        // The first five fields are compared with a direct equals call, so finalisedOrderId,
        // lineItems, availablePaymentOptions, paymentDue and totalPrice must be non-null. The
        // remaining six use Objects.equals and may be null, for example an order with no
        // transaction fee and no multi-leg journey.
        return finalisedOrderId.equals(that.finalisedOrderId) && lineItems.equals(that.lineItems)
                && availablePaymentOptions.equals(that.availablePaymentOptions)
                && paymentDue.equals(that.paymentDue)
                && totalPrice.equals(that.totalPrice)
                && Objects.equals(transactionFee, that.transactionFee)
                && Objects.equals(originStation, that.originStation)
                && Objects.equals(destinationStation, that.destinationStation)
                && Objects.equals(multiLegJourneyId, that.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    public PaymentOptions getAvailablePaymentOptions() {
        return availablePaymentOptions;
    }

    public Station getDestinationStation() {
        return destinationStation;
    }

    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    /**
     * Returns the copy made in the constructor, not the list the caller passed in.
     */
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public Station getOriginStation() {
        return originStation;
    }

    public Price getPaymentDue() {
        return paymentDue;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public Price getTransactionFee() {
        return transactionFee;
    }

    @Override
    public int hashCode() {
        // Lists the same eleven fields as equals, so any field added to one must be added to the
        // other to keep equal orders hashing alike.
        return Objects.hash(
                finalisedOrderId,
                lineItems,
                availablePaymentOptions,
                paymentDue,
                totalPrice,
                transactionFee,
                originStation,
                destinationStation,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId
        );
    }
}
