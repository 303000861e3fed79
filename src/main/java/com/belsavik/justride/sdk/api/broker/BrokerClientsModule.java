package com.belsavik.justride.sdk.api.broker;

import com.belsavik.justride.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.justride.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.justride.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the broker clients that job modules share: product lookup, fee calculation and
 * receipt resending.
 */
public class BrokerClientsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory =
                serviceLocator.get(TypedBrokerHttpJob.Factory.class);
        serviceLocator.addService(new ProductLookupClient(typedBrokerHttpJobFactory));
        serviceLocator.addService(new CalculateFeeClient(typedBrokerHttpJobFactory));
        serviceLocator.addService(new ResendReceiptClient(typedBrokerHttpJobFactory));
    }
}
