package com.belsavik.justride.sdk.jobs.ticket_activation.activate;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationPreview;

/**
 * Activates the ticket that an activation preview was made for.
 */
public class ConfirmTicketActivationUseCase implements UseCase<Void> {

    private final ActivateTicketUseCase activateTicketUseCase;

    private ConfirmTicketActivationUseCase(final ActivateTicketUseCase activateTicketUseCase) {
        this.activateTicketUseCase = activateTicketUseCase;
    }

    @Override
    public final JobResult<Void> execute() {
        return activateTicketUseCase.execute();
    }

    /**
     * Binds the preview's ticket into a new use case.
     */
    public static class Factory {

        private final ActivateTicketUseCase.Factory activateTicketUseCaseFactory;

        public Factory(final ActivateTicketUseCase.Factory activateTicketUseCaseFactory) {
            this.activateTicketUseCaseFactory = activateTicketUseCaseFactory;
        }

        public final ConfirmTicketActivationUseCase create(
                final TicketActivationPreview activationPreview) {
            return new ConfirmTicketActivationUseCase(
                    activateTicketUseCaseFactory.create(activationPreview.getTicketId()));
        }
    }
}
