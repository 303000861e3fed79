package com.belsavik.justride.sdk.jobs.inappmessaging;

import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the use case that fetches the brand's main in-app message.
 */
public class InAppMessagingModule implements Module {

    private final String brandId;
    private final String hostname;

    public InAppMessagingModule(final String brandId, final String hostname) {
        this.brandId = brandId;
        this.hostname = hostname;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new GetMainMessageUseCase(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(CommonHeadersProvider.class),
                hostname,
                brandId));
    }
}
