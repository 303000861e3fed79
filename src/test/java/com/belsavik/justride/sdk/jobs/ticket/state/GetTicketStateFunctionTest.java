package com.belsavik.justride.sdk.jobs.ticket.state;

import static org.junit.Assert.assertEquals;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;

import org.junit.Test;

/**
 * A single-use ticket's state through its life, as the device works it out: before its validity,
 * usable, active for its activation time, then used; a ticket past its validity is expired.
 */
public class GetTicketStateFunctionTest {

    private static final long HOUR = 3_600_000L;

    private long now;
    private final GetTicketStateFunction state = new GetTicketStateFunction(() -> now);

    private static Ticket ticket(final long validFrom, final long validTo, final Long activated) {
        final ValidityPeriod validity = new ValidityPeriod();
        validity.setValidFromTimestamp(validFrom);
        validity.setValidToTimestamp(validTo);
        final ActivationDetails activation =
                new ActivationDetails(null, 90, activated == null ? 0 : 1, false);
        activation.setMaxActivations(1);
        activation.setActivationStartTimestamp(activated);
        return new Ticket("t", "Single", "Adult", null, null, 0L, null, validity, activation,
                null, null, null);
    }

    @Test
    public void singleUseTicketGoesFromBeforeValidityToUsed() {
        final long from = 10 * HOUR;
        final long to = 40 * HOUR;
        now = 9 * HOUR;
        assertEquals(TicketState.BEFORE_VP, state.apply(ticket(from, to, null)));
        now = 11 * HOUR;
        assertEquals(TicketState.LIVE, state.apply(ticket(from, to, null)));
        assertEquals(TicketState.ACTIVE, state.apply(ticket(from, to, 10 * HOUR)));
        now = 12 * HOUR;
        assertEquals(TicketState.USED, state.apply(ticket(from, to, 10 * HOUR)));
        now = 41 * HOUR;
        assertEquals(TicketState.EXPIRED, state.apply(ticket(from, to, null)));
    }
}
