package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.purchase.finalise.GooglePayFactory;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

/**
 * Registers the top-up use cases that build Google Pay options (Android's payment sheet): the
 * top-up info, fetched or by id, and the Google Pay option of a top-up. Needs the stored value
 * jobs and the Android purchase jobs before it.
 */
public class AndroidStoredValueJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GooglePayFactory googlePayFactory = serviceLocator.get(GooglePayFactory.class);
        final TopUpInfoFactory topUpInfoFactory = new TopUpInfoFactory(
                new TopUpPaymentOptionsFactory(googlePayFactory),
                serviceLocator.get(SdkConfiguration.class).getNetworkKey());
        serviceLocator.addService(new GetTopUpInfoUseCase(
                serviceLocator.get(GetTopUpInfoInternalJob.class), topUpInfoFactory));
        serviceLocator.addService(new GetTopUpInfoByIdUseCase(
                serviceLocator.get(GetTopUpInfoInternalByIdJob.class), topUpInfoFactory));
        serviceLocator.addService(new GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
                serviceLocator.get(TopUpInfoCache.class), googlePayFactory));
    }
}
