package com.belsavik.justride.sdk.jobs.ticket;

import com.belsavik.justride.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.justride.sdk.jobs.ticket.get.ReadTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that read, save and delete stored tickets, work out their state and build
 * their summaries and details, and the ticket use cases the wallet runs (and the receipt request).
 */
public class TicketJobsModule implements Module {

    /** The brand's time zone (an id such as "Europe/London"), in which ticket days are counted. */
    private final String timeZone;

    public TicketJobsModule(final String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final LocalTicketsMetadataRepository metadataRepository =
                serviceLocator.get(LocalTicketsMetadataRepository.class);

        final GetTicketStateFunction getTicketStateFunction =
                new GetTicketStateFunction(serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(getTicketStateFunction);
        final GetTicketJob getTicketJob = new GetTicketJob(
                new ReadTicketJob(storage, serviceLocator.get(JsonConverter.class)),
                getTicketStateFunction);
        serviceLocator.addService(getTicketJob);
        final GetTicketsJob getTicketsJob =
                new GetTicketsJob(getTicketJob, serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(getTicketsJob);
        final GetAllTicketsJob getAllTicketsJob =
                new GetAllTicketsJob(metadataRepository, getTicketsJob);
        serviceLocator.addService(getAllTicketsJob);
        final GetWalletJob getWalletJob = new GetWalletJob(getAllTicketsJob,
                serviceLocator.get(FilterSupportedTicketsFunction.class));
        serviceLocator.addService(getWalletJob);

        serviceLocator.addService(new SaveTicketsJob(storage, metadataRepository));
        serviceLocator.addService(new DeleteTicketsJob(storage, metadataRepository));
        serviceLocator.addService(new RawTicketFactory(serviceLocator.get(JsonConverter.class)));

        final TicketSummaryFactory ticketSummaryFactory = new TicketSummaryFactory();
        serviceLocator.addService(ticketSummaryFactory);
        final TicketDetailsFactory ticketDetailsFactory =
                new TicketDetailsFactory(ticketSummaryFactory);
        serviceLocator.addService(ticketDetailsFactory);
        serviceLocator.addService(new GetTicketSummaryUseCase(getTicketJob, ticketSummaryFactory));
        serviceLocator.addService(new GetTicketDetailsUseCase(getTicketJob, ticketDetailsFactory));
        serviceLocator.addService(new GetAllTicketDetailsUseCase(getWalletJob, ticketDetailsFactory));
        serviceLocator.addService(
                new GetAvailableTicketsUseCase.Factory(getWalletJob, ticketSummaryFactory));
        serviceLocator.addService(
                new GetHistoricalTicketsUseCase(getWalletJob, ticketSummaryFactory));
        serviceLocator.addService(
                new ResendReceiptUseCase.Factory(serviceLocator.get(ResendReceiptClient.class)));
        serviceLocator.addService(new UsagePeriodProcessorJob(
                serviceLocator.get(CurrentTimeProvider.class), timeZone));
    }
}
