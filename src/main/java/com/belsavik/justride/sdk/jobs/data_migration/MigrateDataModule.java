package com.belsavik.justride.sdk.jobs.data_migration;

import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the job that takes over a client app's data.
 */
public class MigrateDataModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new MigrateDataJob.Factory(
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class)));
    }
}
