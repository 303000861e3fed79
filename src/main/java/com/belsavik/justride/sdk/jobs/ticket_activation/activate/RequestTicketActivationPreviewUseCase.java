package com.belsavik.justride.sdk.jobs.ticket_activation.activate;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.models.ticket.ActivationSummary;
import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.justride.sdk.models.ticket_activation.UsagePeriodSummary;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

/**
 * What activating a ticket now would give, before confirming it: the activation would last its
 * activation duration from now, cut short by the end of the ticket's validity. Only a LIVE ticket
 * with activation details has a preview (else ticket validation code 106).
 */
public class RequestTicketActivationPreviewUseCase implements UseCase<TicketActivationPreview> {

    private static final long MILLIS_PER_MINUTE = 60_000L;

    private final GetTicketJob getTicketJob;
    private final CurrentTimeProvider currentTimeProvider;
    private final String ticketId;

    private RequestTicketActivationPreviewUseCase(final GetTicketJob getTicketJob,
                                                  final CurrentTimeProvider currentTimeProvider,
                                                  final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.currentTimeProvider = currentTimeProvider;
        this.ticketId = ticketId;
    }

    @Override
    public final JobResult<TicketActivationPreview> execute() {
        final JobResult<Ticket> read = getTicketJob.execute(ticketId);
        if (read.hasFailed()) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    read.getFailure()));
        }
        final Ticket ticket = read.getSuccess();
        final ActivationDetails activation = ticket.getActivationDetails();
        if (ticket.getState() != TicketState.LIVE || activation == null) {
            return new JobResult<>(null, new TicketValidationError(
                    ActivateTicketJob.CODE_NOT_ACTIVATABLE,
                    "The ticket can't be activated while " + ticket.getState()));
        }
        final long now = currentTimeProvider.provide();
        final long duration = activation.getActivationDurationMinutes() == null
                ? 0L : activation.getActivationDurationMinutes() * MILLIS_PER_MINUTE;
        long end = now + duration;
        boolean truncated = false;
        final Long validTo = ticket.getValidityPeriod() == null
                ? null : ticket.getValidityPeriod().getValidToTimestamp();
        if (validTo != null && validTo < end) {
            end = validTo;
            truncated = true;
        }
        return new JobResult<>(new TicketActivationPreview(ticketId, new ActivationSummary(),
                new UsagePeriodSummary(new Date(end), end - now, duration, truncated)), null);
    }

    /**
     * Binds the ticket id into a new use case.
     */
    public static class Factory {

        private final GetTicketJob getTicketJob;
        private final CurrentTimeProvider currentTimeProvider;

        public Factory(final GetTicketJob getTicketJob,
                       final CurrentTimeProvider currentTimeProvider) {
            this.getTicketJob = getTicketJob;
            this.currentTimeProvider = currentTimeProvider;
        }

        public final RequestTicketActivationPreviewUseCase create(final String ticketId) {
            return new RequestTicketActivationPreviewUseCase(getTicketJob, currentTimeProvider,
                    ticketId);
        }
    }
}
