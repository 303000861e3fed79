package com.belsavik.justride.sdk.jobs.visval;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;

/**
 * Entry point that checks the ticket-validation entitlement, reads the ticket and gives its
 * visual validation colours generator. Failures after the entitlement check are wrapped as 900.
 */
public class GetVisualValidationColoursUseCase implements UseCase<VisualValidationColoursGenerator> {

    private final GetTicketJob getTicketJob;
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    private final ApiEntitlements apiEntitlements;
    private final String ticketId;
    private final boolean isEmbedded;

    private GetVisualValidationColoursUseCase(final GetTicketJob getTicketJob,
            final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            final ApiEntitlements apiEntitlements, final String ticketId,
            final boolean isEmbedded) {
        this.getTicketJob = getTicketJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
        this.isEmbedded = isEmbedded;
    }

    @Override
    public final JobResult<VisualValidationColoursGenerator> execute() {
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    "This API requires the ticket-validation entitlement"));
        }
        final JobResult<Ticket> ticket = getTicketJob.execute(ticketId);
        if (ticket.hasFailed()) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    ticket.getFailure()));
        }
        final JobResult<VisualValidationColoursGenerator> generator =
                getVisualValidationColoursJobFactory.create(ticket.getSuccess(), isEmbedded)
                        .execute();
        if (generator.hasFailed()) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    generator.getFailure()));
        }
        return generator;
    }

    /**
     * Holds the shared dependencies; each call creates a use case for one ticket.
     */
    public static class Factory {

        private final GetTicketJob getTicketJob;
        private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
        private final ApiEntitlements apiEntitlements;

        public Factory(final GetTicketJob getTicketJob,
                       final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
                       final ApiEntitlements apiEntitlements) {
            this.getTicketJob = getTicketJob;
            this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
            this.apiEntitlements = apiEntitlements;
        }

        public final GetVisualValidationColoursUseCase create(final String ticketId,
                                                              final boolean isEmbedded) {
            return new GetVisualValidationColoursUseCase(getTicketJob,
                    getVisualValidationColoursJobFactory, apiEntitlements, ticketId, isEmbedded);
        }
    }
}
