/*
 * Builds the set of JSON converters for the account-based ticketing models, each wired to the same
 * shared JsonConverter, so a caller can register them all in one step.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates instances of {@link BaseConverter} which provide functionality to deserialize JSON
 * responses and serialize internal models for the account-based ticketing feature.
 */
public class AccountBasedTicketingConvertersProvider {

    /**
     * Shared by every converter that provide() creates; it is handed to each constructor
     * unchanged.
     */
    private final JsonConverter jsonConverter;

    public AccountBasedTicketingConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns a fresh ArrayList holding eight new converter instances on each call, so a caller
     * may change its list without affecting lists returned by other calls.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new BarcodeTokenInternalConverter(jsonConverter));
        converters.add(new AccountTokenInternalConverter(jsonConverter));
        converters.add(new EntitlementConverter(jsonConverter));
        converters.add(new GetTokensResponseConverter(jsonConverter));
        converters.add(new AssociateSmartCardRequestConverter(jsonConverter));
        converters.add(new EnrolBarcodeTokenRequestConverter(jsonConverter));
        converters.add(new AccountStatusConverter(jsonConverter));
        converters.add(new UpdateTokenLabelRequestConverter(jsonConverter));
        return converters;
    }
}
