package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketJob;

/**
 * Reads a ticket for display. A LIVE ticket whose activation is implicit is activated by being
 * shown, and read again.
 */
public class GetImplicitlyActivatedTicketUseCase implements Job<Ticket> {

    private final GetTicketJob getTicketJob;
    private final ActivateTicketJob activateTicketJob;
    private final String ticketId;

    private GetImplicitlyActivatedTicketUseCase(final GetTicketJob getTicketJob,
                                                final ActivateTicketJob activateTicketJob,
                                                final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.activateTicketJob = activateTicketJob;
        this.ticketId = ticketId;
    }

    @Override
    public final JobResult<Ticket> execute() {
        final JobResult<Ticket> read = getTicketJob.execute(ticketId);
        if (read.hasFailed()) {
            return read;
        }
        final Ticket ticket = read.getSuccess();
        if (ticket.getState() == TicketState.LIVE && ticket.getActivationDetails() != null
                && Boolean.TRUE.equals(ticket.getActivationDetails().isImplicitActivation())) {
            final JobResult<Void> activated = activateTicketJob.execute(ticketId);
            if (activated.hasFailed()) {
                return new JobResult<>(null, activated.getFailure());
            }
            return getTicketJob.execute(ticketId);
        }
        return read;
    }

    /**
     * Binds the ticket id into a new use case.
     */
    public static class Factory {

        private final GetTicketJob getTicketJob;
        private final ActivateTicketJob activateTicketJob;

        public Factory(final GetTicketJob getTicketJob, final ActivateTicketJob activateTicketJob) {
            this.getTicketJob = getTicketJob;
            this.activateTicketJob = activateTicketJob;
        }

        public final GetImplicitlyActivatedTicketUseCase create(final String ticketId) {
            return new GetImplicitlyActivatedTicketUseCase(getTicketJob, activateTicketJob,
                    ticketId);
        }
    }
}
