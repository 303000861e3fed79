package com.belsavik.justride.sdk.jobs.wallet;

import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the wallet's id, status and contents use cases and the ticket sync. Needs the ticket
 * jobs registered before it.
 */
public class WalletJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final LocalTicketsMetadataRepository metadataRepository =
                serviceLocator.get(LocalTicketsMetadataRepository.class);
        final GetWalletJob getWalletJob = serviceLocator.get(GetWalletJob.class);
        final TicketSummaryFactory ticketSummaryFactory =
                serviceLocator.get(TicketSummaryFactory.class);

        serviceLocator.addService(new GetWalletIdUseCase(serviceLocator.get(GetAppIdJob.class)));
        final GetWalletStatusUseCase getWalletStatusUseCase =
                new GetWalletStatusUseCase(getWalletJob, ticketSummaryFactory, metadataRepository);
        serviceLocator.addService(getWalletStatusUseCase);
        serviceLocator.addService(new GetWalletContentsUseCase(getWalletJob, ticketSummaryFactory,
                metadataRepository));
        serviceLocator.addService(new SyncTicketsJobExecutor(
                serviceLocator.get(TypedBrokerHttpJob.Factory.class),
                serviceLocator.get(GetAllTicketsJob.class),
                metadataRepository,
                serviceLocator.get(SaveTicketsJob.class),
                serviceLocator.get(DeleteTicketsJob.class),
                getWalletStatusUseCase));
    }
}
