package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the Android side of finalising orders and top-ups: the Google Pay requests need the
 * brand's country and name.
 */
public class AndroidPurchaseJobsModule implements Module {

    private final String countryCode;
    private final String brandName;

    public AndroidPurchaseJobsModule(final String countryCode, final String brandName) {
        this.countryCode = countryCode;
        this.brandName = brandName;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GooglePayFactory googlePayFactory = new GooglePayFactory(countryCode, brandName);
        serviceLocator.addService(googlePayFactory);
        serviceLocator.addService(new FinaliseOrderUseCase(
                serviceLocator.get(FinaliseOrderJob.class), googlePayFactory));
    }
}
