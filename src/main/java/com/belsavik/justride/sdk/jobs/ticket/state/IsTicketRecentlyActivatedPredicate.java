package com.belsavik.justride.sdk.jobs.ticket.state;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

/**
 * Whether a ticket's current activation started within the given time before now.
 */
public class IsTicketRecentlyActivatedPredicate {

    private final CurrentTimeProvider currentTimeProvider;

    public IsTicketRecentlyActivatedPredicate(final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    public final boolean isTicketRecentlyActivated(final ActivationDetails activationDetails,
                                                   final long recentActivationDurationMs) {
        if (activationDetails == null || activationDetails.getActivationStartTimestamp() == null) {
            return false;
        }
        final long sinceStart =
                currentTimeProvider.provide() - activationDetails.getActivationStartTimestamp();
        return sinceStart >= 0 && sinceStart < recentActivationDurationMs;
    }
}
