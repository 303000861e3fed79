package com.belsavik.justride.sdk.converters.ticket_activation;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the ticket activation feature.
 */
public class TicketActivationConvertersProvider {

    private final JsonConverter jsonConverter;

    public TicketActivationConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new TicketActivationExtraInfoConverter(jsonConverter));
        converters.add(new TicketActivationRecordConverter(jsonConverter));
        converters.add(new TicketActivationRecordListConverter(jsonConverter));
        return converters;
    }
}
