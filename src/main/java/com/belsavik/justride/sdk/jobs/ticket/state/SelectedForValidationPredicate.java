package com.belsavik.justride.sdk.jobs.ticket.state;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;

/**
 * Whether a ticket is selected for validation: it is active and its activation started within
 * the recent-activation time of the brand's configuration.
 */
public class SelectedForValidationPredicate {

    private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;
    private final long recentActivationDurationMs;

    private SelectedForValidationPredicate(
            final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate,
            final long recentActivationDurationMs) {
        this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
        this.recentActivationDurationMs = recentActivationDurationMs;
    }

    public final boolean test(final Ticket ticket) {
        return ticket.getState() == TicketState.ACTIVE
                && isTicketRecentlyActivatedPredicate.isTicketRecentlyActivated(
                        ticket.getActivationDetails(), recentActivationDurationMs);
    }

    /**
     * Binds the recent-activation time (in seconds) into a new predicate.
     */
    public static class Factory {

        private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;

        public Factory(final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate) {
            this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
        }

        public final SelectedForValidationPredicate create(final long recentActivationDurationSeconds) {
            return new SelectedForValidationPredicate(isTicketRecentlyActivatedPredicate,
                    recentActivationDurationSeconds * 1000L);
        }
    }
}
