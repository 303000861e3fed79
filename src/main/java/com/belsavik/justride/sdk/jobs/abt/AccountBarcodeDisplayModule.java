package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the use case that gives the account barcode screen its generator.
 */
public class AccountBarcodeDisplayModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new GetAccountBarcodeGeneratorUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                new AccountBarcodeGenerator.Factory(),
                serviceLocator.get(ApiEntitlements.class)));
    }
}
