package com.belsavik.justride.sdk.jobs.info;

import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.CurrentDateProvider;
import com.belsavik.justride.sdk.helpers.LocaleProvider;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.platform.info.PlatformInfo;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the local environment info use case.
 */
public class InfoModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new GetLocalEnvironmentInfoUseCase(
                serviceLocator.get(CurrentCalendarProvider.class),
                serviceLocator.get(GetAppIdJob.class),
                serviceLocator.get(LocaleProvider.class),
                serviceLocator.get(PlatformInfo.class),
                serviceLocator.get(CurrentDateProvider.class)));
    }
}
