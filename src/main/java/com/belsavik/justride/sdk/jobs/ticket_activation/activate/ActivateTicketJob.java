package com.belsavik.justride.sdk.jobs.ticket_activation.activate;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.RawTicketFactory;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Collections;

/**
 * Activates a stored ticket on the device: only a LIVE ticket with activation details can be
 * activated. The activation starts now and counts as one more use; the ticket is stored again
 * and the next wallet sync sends the activation to the broker. A ticket in another state fails
 * with ticket validation code 106, a ticket that can't be read or saved with 900.
 */
public class ActivateTicketJob {

    /** The ticket can't be activated in its present state. */
    public static final Integer CODE_NOT_ACTIVATABLE = 106;

    private final GetTicketJob getTicketJob;
    private final RawTicketFactory rawTicketFactory;
    private final SaveTicketsJob saveTicketsJob;
    private final CurrentTimeProvider currentTimeProvider;

    public ActivateTicketJob(final GetTicketJob getTicketJob,
                             final RawTicketFactory rawTicketFactory,
                             final SaveTicketsJob saveTicketsJob,
                             final CurrentTimeProvider currentTimeProvider) {
        this.getTicketJob = getTicketJob;
        this.rawTicketFactory = rawTicketFactory;
        this.saveTicketsJob = saveTicketsJob;
        this.currentTimeProvider = currentTimeProvider;
    }

    public final JobResult<Void> execute(final String ticketId) {
        final JobResult<Ticket> read = getTicketJob.execute(ticketId);
        if (read.hasFailed()) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    read.getFailure()));
        }
        final Ticket ticket = read.getSuccess();
        final ActivationDetails activation = ticket.getActivationDetails();
        if (ticket.getState() != TicketState.LIVE || activation == null) {
            return new JobResult<>(null, new TicketValidationError(CODE_NOT_ACTIVATABLE,
                    "The ticket can't be activated while " + ticket.getState()));
        }
        final long now = currentTimeProvider.provide();
        final int used = activation.getActivations() == null ? 0 : activation.getActivations();
        final ActivationDetails activated = new ActivationDetails(
                activation.getActivationDisclaimer(), activation.getActivationDurationMinutes(),
                used + 1, activation.isImplicitActivation());
        activated.setMaxActivations(activation.getMaxActivations());
        activated.setActivationStartTimestamp(now);
        activated.setFirstActivationTimestamp(activation.getFirstActivationTimestamp() == null
                ? Long.valueOf(now) : activation.getFirstActivationTimestamp());
        final Ticket activeTicket = new Ticket(ticket.getId(), ticket.getProductName(),
                ticket.getFareType(), ticket.getTicketStrapline(), ticket.getPrice(),
                ticket.getPurchasedTimestamp(), ticket.getFinalizationTimestamp(),
                ticket.getValidityPeriod(), activated, ticket.getPayloads(),
                ticket.getDefaultValidationMethod(), TicketState.ACTIVE);
        final JobResult<Void> saved = saveTicketsJob.execute(Collections.singletonList(
                rawTicketFactory.convertTicketToRawTicket(activeTicket)));
        if (saved.hasFailed()) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    saved.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
