package com.belsavik.justride.sdk.helpers.comparators;

import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * The locator's place for shared comparators. The SDK's orderings are all static (account history
 * newest first in AccountHistoryTransformer, the ticket sort orders with the tickets), so no job
 * looks one up and this module registers nothing.
 */
public class ComparatorsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Nothing to register: see the class comment.
    }
}
