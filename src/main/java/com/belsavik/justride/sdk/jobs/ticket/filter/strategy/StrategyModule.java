package com.belsavik.justride.sdk.jobs.ticket.filter.strategy;

import com.belsavik.justride.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the strategy that decides which stored tickets the wallet supports.
 */
public class StrategyModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new FilterSupportedTicketsFunction());
    }
}
