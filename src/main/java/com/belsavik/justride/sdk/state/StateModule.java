package com.belsavik.justride.sdk.state;

import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the SDK's in-memory state: the open orders, the finalised orders and the top-up
 * information fetched for stored-value top-ups.
 */
public class StateModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new OrdersCache());
        serviceLocator.addService(new FinalisedOrdersCache());
        serviceLocator.addService(new TopUpInfoCache());
    }
}
