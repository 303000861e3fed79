package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.List;

/**
 * Model read and written by PaymentInstrumentsResponseConverter; fields in the order of its JSON reading.
 */
public class PaymentInstrumentsResponse {

    private final List<PaymentOption> items;

    public PaymentInstrumentsResponse(
            final List<PaymentOption> items) {
        this.items = items;
    }

    public List<PaymentOption> getItems() {
        return items;
    }
}
