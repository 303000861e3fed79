package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;

/**
 * A ticket of the wallet as stored on the device. Its state is worked out on the device and set
 * after reading.
 */
public class Ticket {

    private final String id;
    private final String productName;
    private final String fareType;
    private final String ticketStrapline;
    private final Price price;
    private final Long purchasedTimestamp;
    private final Long finalizationTimestamp;
    private final ValidityPeriod validityPeriod;
    private final ActivationDetails activationDetails;
    private final List<TypedPayload> payloads;
    private final String defaultValidationMethod;
    private TicketState state;

    public Ticket(
            final String id,
            final String productName,
            final String fareType,
            final String ticketStrapline,
            final Price price,
            final Long purchasedTimestamp,
            final Long finalizationTimestamp,
            final ValidityPeriod validityPeriod,
            final ActivationDetails activationDetails,
            final List<TypedPayload> payloads,
            final String defaultValidationMethod,
            final TicketState state) {
        this.id = id;
        this.productName = productName;
        this.fareType = fareType;
        this.ticketStrapline = ticketStrapline;
        this.price = price;
        this.purchasedTimestamp = purchasedTimestamp;
        this.finalizationTimestamp = finalizationTimestamp;
        this.validityPeriod = validityPeriod;
        this.activationDetails = activationDetails;
        this.payloads = payloads;
        this.defaultValidationMethod = defaultValidationMethod;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getFareType() {
        return fareType;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public Price getPrice() {
        return price;
    }

    public Long getPurchasedTimestamp() {
        return purchasedTimestamp;
    }

    public Long getFinalizationTimestamp() {
        return finalizationTimestamp;
    }

    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    public List<TypedPayload> getPayloads() {
        return payloads;
    }

    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    public TicketState getState() {
        return state;
    }

    public void setState(final TicketState state) {
        this.state = state;
    }
}
