package com.belsavik.justride.sdk.jobs.ticket_activation;

import com.belsavik.justride.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.justride.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers what the ticket display asks of a ticket's activations: whether it was activated
 * recently, and whether it is selected for validation.
 */
public class TicketActivationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate =
                new IsTicketRecentlyActivatedPredicate(serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(isTicketRecentlyActivatedPredicate);
        serviceLocator.addService(
                new SelectedForValidationPredicate.Factory(isTicketRecentlyActivatedPredicate));
    }
}
