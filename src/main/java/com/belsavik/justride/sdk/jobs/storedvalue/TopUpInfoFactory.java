package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo;

import org.json.JSONException;

/**
 * Builds the public top-up info from the fetched one. Its payment options are built with the key
 * that payment data is encrypted under for the payment server (the SDK's network key).
 */
public class TopUpInfoFactory {

    private final TopUpPaymentOptionsFactory topUpPaymentOptionsFactory;
    private final String fOrcEncryptionKey;

    public TopUpInfoFactory(final TopUpPaymentOptionsFactory topUpPaymentOptionsFactory,
                            final String fOrcEncryptionKey) {
        this.topUpPaymentOptionsFactory = topUpPaymentOptionsFactory;
        this.fOrcEncryptionKey = fOrcEncryptionKey;
    }

    public final TopUpInfo convert(final TopUpInfoInternal topUpInfoInternal) throws JSONException {
        return new TopUpInfo(topUpInfoInternal.getId(), topUpInfoInternal.getCurrentBalance(),
                topUpInfoInternal.getMinimumTopUp(), topUpInfoInternal.getMaximumTopUp(),
                topUpPaymentOptionsFactory.createTopUpPaymentOptions(
                        topUpInfoInternal.getPaymentOptionsInternal(), fOrcEncryptionKey));
    }
}
