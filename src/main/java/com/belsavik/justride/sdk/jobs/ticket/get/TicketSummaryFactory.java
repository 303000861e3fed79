package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds the public summary of a stored ticket. The ticket's id and product name are required;
 * the product name also serves as display name. The expected finalisation is the end of the
 * current activation when the ticket is active, else the end of its validity.
 */
public class TicketSummaryFactory {

    private static final long MILLIS_PER_MINUTE = 60_000L;

    public final TicketSummary convert(final Ticket ticket) throws TicketSummaryBuilderException {
        if (ticket.getId() == null || ticket.getProductName() == null) {
            throw new TicketSummaryBuilderException("A ticket summary needs an id and a product name");
        }
        final ValidityPeriod validity = ticket.getValidityPeriod();
        final Date validFrom = validity == null ? null : toDate(validity.getValidFromTimestamp());
        final Date validTo = validity == null ? null : toDate(validity.getValidToTimestamp());
        final ActivationDetails activation = ticket.getActivationDetails();
        Date activationStart = null;
        Date activationEnd = null;
        Integer maxActivations = null;
        int activationsUsed = 0;
        boolean implicitActivation = false;
        if (activation != null) {
            activationStart = toDate(activation.getActivationStartTimestamp());
            if (activationStart != null && activation.getActivationDurationMinutes() != null) {
                activationEnd = new Date(activationStart.getTime()
                        + activation.getActivationDurationMinutes() * MILLIS_PER_MINUTE);
            }
            maxActivations = activation.getMaxActivations();
            activationsUsed = activation.getActivations() == null ? 0 : activation.getActivations();
            implicitActivation = Boolean.TRUE.equals(activation.isImplicitActivation());
        }
        final String state = ticket.getState() == null ? null : ticket.getState().name();
        final Date expectedFinalisation = ticket.getState() != null
                && ticket.getState().isActive() && activationEnd != null ? activationEnd : validTo;
        final List<String> ticketSymbols = new ArrayList<>();
        return new TicketSummary(
                ticket.getFareType(),
                toDate(ticket.getFinalizationTimestamp()),
                expectedFinalisation,
                ticket.getProductName(),
                state,
                ticket.getId(),
                validFrom,
                validTo,
                ticket.getProductName(),
                toDate(ticket.getPurchasedTimestamp()),
                activationStart,
                activationEnd,
                null,
                Collections.emptyList(),
                null,
                null,
                ticket.getPrice(),
                null,
                maxActivations,
                activationsUsed,
                ticket.getTicketStrapline(),
                ticketSymbols,
                null,
                null,
                null,
                false,
                implicitActivation,
                null);
    }

    private static Date toDate(final Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
