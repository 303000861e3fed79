/*
 * Gathers the JSON converters of every domain into one list by calling each domain provider in
 * turn and appending its results. Each domain provider is created on the spot and given the same
 * JsonConverter held here. The order of the addAll calls matters if the list is passed to
 * JsonConverters.setConverters, where a later converter for an already-listed model class replaces
 * the earlier one.
 */
package com.belsavik.justride.sdk.converters;

import com.belsavik.justride.sdk.converters.abt.AccountBasedTicketingConvertersProvider;
import com.belsavik.justride.sdk.converters.account.AccountConvertersProvider;
import com.belsavik.justride.sdk.converters.authentication.AuthenticationConvertersProvider;
import com.belsavik.justride.sdk.converters.brand_data.BrandDataConvertersProvider;
import com.belsavik.justride.sdk.converters.common.CommonConvertersProvider;
import com.belsavik.justride.sdk.converters.error_logging.ErrorLoggerConvertersProvider;
import com.belsavik.justride.sdk.converters.fare_blocks.FareBlocksConvertersProvider;
import com.belsavik.justride.sdk.converters.geolocation.GeolocationConvertersProvider;
import com.belsavik.justride.sdk.converters.network.NetworkConvertersProvider;
import com.belsavik.justride.sdk.converters.purchase.PurchaseConvertersProvider;
import com.belsavik.justride.sdk.converters.storedvalue.StoredValueConvertersProvider;
import com.belsavik.justride.sdk.converters.ticket.TicketConvertersProvider;
import com.belsavik.justride.sdk.converters.ticket_activation.TicketActivationConvertersProvider;
import com.belsavik.justride.sdk.converters.token.TokenConvertersProvider;

import java.util.ArrayList;
import java.util.List;

public class ConvertersProvider {

    /**
     * Passed unchanged to each domain provider, so all of them share one instance.
     */
    private final JsonConverter jsonConverter;

    /**
     * Package-private, so only code in this package can construct the provider.
     */
    ConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public List<BaseConverter<?>> provide() {
        // A new list and new domain providers are built on every call, so lists returned by
        // separate calls are independent of one another.
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.addAll(new AccountConvertersProvider(jsonConverter).provide());
        converters.addAll(new AuthenticationConvertersProvider(jsonConverter).provide());
        converters.addAll(new BrandDataConvertersProvider(jsonConverter).provide());
        converters.addAll(new CommonConvertersProvider(jsonConverter).provide());
        converters.addAll(new NetworkConvertersProvider(jsonConverter).provide());
        converters.addAll(new PurchaseConvertersProvider(jsonConverter).provide());
        converters.addAll(new StoredValueConvertersProvider(jsonConverter).provide());
        converters.addAll(new TicketConvertersProvider(jsonConverter).provide());
        converters.addAll(new TicketActivationConvertersProvider(jsonConverter).provide());
        converters.addAll(new TokenConvertersProvider(jsonConverter).provide());
        converters.addAll(new AccountBasedTicketingConvertersProvider(jsonConverter).provide());
        converters.addAll(new GeolocationConvertersProvider(jsonConverter).provide());
        converters.addAll(new FareBlocksConvertersProvider(jsonConverter).provide());
        // Added last, so its converters win over earlier ones for the same model class if the list
        // is passed to setConverters.
        converters.addAll(new ErrorLoggerConvertersProvider(jsonConverter).provide());
        return converters;
    }

}
