package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import java.util.List;

/**
 * Model read and written by TopUpInstrumentsResponseConverter; fields in the order of its JSON reading.
 */
public class TopUpInstrumentsResponse {

    private final List<PaymentOption> items;
    private final StoredValueBalanceResponse topUpInfo;

    public TopUpInstrumentsResponse(
            final List<PaymentOption> items,
            final StoredValueBalanceResponse topUpInfo) {
        this.items = items;
        this.topUpInfo = topUpInfo;
    }

    public List<PaymentOption> getItems() {
        return items;
    }

    public StoredValueBalanceResponse getTopUpInfo() {
        return topUpInfo;
    }
}
