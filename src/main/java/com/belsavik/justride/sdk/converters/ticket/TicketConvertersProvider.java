package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the ticket feature.
 */
public class TicketConvertersProvider {

    private final JsonConverter jsonConverter;

    public TicketConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new ActivationDetailsConverter(jsonConverter));
        converters.add(new BarcodeSummaryConverter(jsonConverter));
        converters.add(new CompositeConverter(jsonConverter));
        converters.add(new CriticalTicketDetailsConverter(jsonConverter));
        converters.add(new IdentityInformationConverter(jsonConverter));
        converters.add(new LocalTicketsMetadataConverter(jsonConverter));
        converters.add(new MultiLegJourneySummaryConverter(jsonConverter));
        converters.add(new PaymentCardInfoConverter(jsonConverter));
        converters.add(new PriceConverter(jsonConverter));
        converters.add(new RawTicketConverter(jsonConverter));
        converters.add(new RefundAdjustmentConverter(jsonConverter));
        converters.add(new RefundDetailsConverter(jsonConverter));
        converters.add(new RefundGroupConverter(jsonConverter));
        converters.add(new RefundRequestConverter(jsonConverter));
        converters.add(new RefundResponseConverter(jsonConverter));
        converters.add(new RefundTicketConverter(jsonConverter));
        converters.add(new ResendReceiptRequestConverter(jsonConverter));
        converters.add(new RouteConverter(jsonConverter));
        converters.add(new SelectedForValidationBrandConfigurationConverter(jsonConverter));
        converters.add(new StationConverter(jsonConverter));
        converters.add(new TicketActivationSyncDataConverter(jsonConverter));
        converters.add(new TicketConverter(jsonConverter));
        converters.add(new TicketSyncDataConverter(jsonConverter));
        converters.add(new TicketSyncRequestConverter(jsonConverter));
        converters.add(new TicketSyncResponseConverter(jsonConverter));
        converters.add(new TypedPayloadConverter(jsonConverter));
        converters.add(new UniversalTicketBrandConfigurationConverter(jsonConverter));
        converters.add(new UsagePeriodInfoConverter(jsonConverter));
        converters.add(new ValidityPeriodConverter(jsonConverter));
        converters.add(new VisValConverter(jsonConverter));
        return converters;
    }
}
