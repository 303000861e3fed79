package com.belsavik.justride.sdk.jobs.ticket.state;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

/**
 * Works out a ticket's state on the device at the current time. A refunded, cancelled or used
 * ticket stays so. A ticket inside an activation (its start plus the activation duration) is
 * ACTIVE; past its validity it is EXPIRED; with every allowed activation spent it is USED; before
 * its validity period it is BEFORE_VP; otherwise LIVE.
 */
public class GetTicketStateFunction {

    private static final long MILLIS_PER_MINUTE = 60_000L;

    private final CurrentTimeProvider currentTimeProvider;

    public GetTicketStateFunction(final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    public final TicketState apply(final Ticket ticket) {
        final TicketState storedState = ticket.getState();
        if (storedState == TicketState.REFUNDED || storedState == TicketState.CANCELLED
                || storedState == TicketState.USED) {
            return storedState;
        }
        final long now = currentTimeProvider.provide();
        final ActivationDetails activation = ticket.getActivationDetails();
        if (activation != null && activation.getActivationStartTimestamp() != null) {
            final Integer minutes = activation.getActivationDurationMinutes();
            final long end = activation.getActivationStartTimestamp()
                    + (minutes == null ? 0L : minutes * MILLIS_PER_MINUTE);
            if (now >= activation.getActivationStartTimestamp() && now < end) {
                return TicketState.ACTIVE;
            }
        }
        final ValidityPeriod validity = ticket.getValidityPeriod();
        if (validity != null && validity.getValidToTimestamp() != null
                && now >= validity.getValidToTimestamp()) {
            return TicketState.EXPIRED;
        }
        if (activation != null && activation.getMaxActivations() != null
                && activation.getActivations() != null
                && activation.getActivations() >= activation.getMaxActivations()) {
            return TicketState.USED;
        }
        if (validity != null && validity.getValidFromTimestamp() != null
                && now < validity.getValidFromTimestamp()) {
            return TicketState.BEFORE_VP;
        }
        return TicketState.LIVE;
    }
}
