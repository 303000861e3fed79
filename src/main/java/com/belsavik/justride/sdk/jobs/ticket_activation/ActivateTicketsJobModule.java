package com.belsavik.justride.sdk.jobs.ticket_activation;

import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.ticket.RawTicketFactory;
import com.belsavik.justride.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers ticket activation: the job, the activate / preview / confirm use case factories and
 * the implicit activation of a ticket on display. Needs the ticket and wallet jobs before it.
 */
public class ActivateTicketsJobModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GetTicketJob getTicketJob = serviceLocator.get(GetTicketJob.class);
        final CurrentTimeProvider currentTimeProvider =
                serviceLocator.get(CurrentTimeProvider.class);
        final ActivateTicketJob activateTicketJob = new ActivateTicketJob(getTicketJob,
                serviceLocator.get(RawTicketFactory.class), serviceLocator.get(SaveTicketsJob.class),
                currentTimeProvider);
        serviceLocator.addService(activateTicketJob);
        final ActivateTicketUseCase.Factory activateTicketUseCaseFactory =
                new ActivateTicketUseCase.Factory(activateTicketJob,
                        serviceLocator.get(SyncTicketsJobExecutor.class),
                        serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(activateTicketUseCaseFactory);
        serviceLocator.addService(
                new ConfirmTicketActivationUseCase.Factory(activateTicketUseCaseFactory));
        serviceLocator.addService(
                new RequestTicketActivationPreviewUseCase.Factory(getTicketJob, currentTimeProvider));
        serviceLocator.addService(
                new GetImplicitlyActivatedTicketUseCase.Factory(getTicketJob, activateTicketJob));
    }
}
