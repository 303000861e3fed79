package com.belsavik.justride.sdk.jobs.account;

import com.belsavik.justride.sdk.jobs.abt.BarcodeTokenFactory;
import com.belsavik.justride.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.account.get.AccountHistoryTransformer;
import com.belsavik.justride.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.justride.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.account.get.ProductRestrictionFactory;
import com.belsavik.justride.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.justride.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.justride.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the account's other jobs: entitlements and the product restrictions they grant,
 * password change and reset, account history, and the factories the account based ticketing
 * jobs share with them.
 */
public class AccountJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory =
                serviceLocator.get(TypedBrokerHttpJob.Factory.class);
        final EntitlementSummaryFactory entitlementSummaryFactory = new EntitlementSummaryFactory();

        serviceLocator.addService(entitlementSummaryFactory);
        serviceLocator.addService(new BarcodeTokenFactory());
        serviceLocator.addService(
                new GetEntitlementUseCase(typedBrokerHttpJobFactory, entitlementSummaryFactory));
        serviceLocator.addService(new GetAvailableProductRestrictionsUseCase(
                typedBrokerHttpJobFactory, new ProductRestrictionFactory()));
        serviceLocator.addService(
                new CreateEntitlementUseCase(typedBrokerHttpJobFactory, entitlementSummaryFactory));
        serviceLocator.addService(
                new UpdateEntitlementUseCase(typedBrokerHttpJobFactory, entitlementSummaryFactory));
        serviceLocator.addService(new AccountPasswordChangeUseCase(typedBrokerHttpJobFactory));
        serviceLocator.addService(new AccountPasswordResetUseCase.Factory(typedBrokerHttpJobFactory));
        serviceLocator.addService(new GetAccountHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                new AccountHistoryTransformer()));
    }
}
