package com.belsavik.justride.sdk.jobs.visval;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

/**
 * Gives the visual validation colours generator of a ticket. A ticket without an id has no
 * colours (ticket validation code 107).
 */
public class GetVisualValidationColoursJob implements Job<VisualValidationColoursGenerator> {

    /** The ticket carries nothing to derive colours from. */
    public static final Integer CODE_NO_VISUAL_VALIDATION = 107;

    private final VisualValidationColoursInternalGenerator.Factory internalGeneratorFactory;
    private final Ticket ticket;
    private final boolean isEmbedded;

    private GetVisualValidationColoursJob(
            final VisualValidationColoursInternalGenerator.Factory internalGeneratorFactory,
            final Ticket ticket, final boolean isEmbedded) {
        this.internalGeneratorFactory = internalGeneratorFactory;
        this.ticket = ticket;
        this.isEmbedded = isEmbedded;
    }

    @Override
    public final JobResult<VisualValidationColoursGenerator> execute() {
        if (ticket.getId() == null) {
            return new JobResult<>(null, new TicketValidationError(CODE_NO_VISUAL_VALIDATION,
                    "The ticket has no visual validation"));
        }
        return new JobResult<>(new VisualValidationColoursGenerator(
                internalGeneratorFactory.create(ticket, isEmbedded)), null);
    }

    /**
     * Binds a ticket and its media into a new job.
     */
    public static class Factory {

        private final VisualValidationColoursInternalGenerator.Factory internalGeneratorFactory;

        public Factory(
                final VisualValidationColoursInternalGenerator.Factory internalGeneratorFactory) {
            this.internalGeneratorFactory = internalGeneratorFactory;
        }

        public final GetVisualValidationColoursJob create(final Ticket ticket,
                                                          final boolean isEmbedded) {
            return new GetVisualValidationColoursJob(internalGeneratorFactory, ticket, isEmbedded);
        }
    }
}
