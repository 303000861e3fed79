package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs on the device account (app id and password) in the credential storage.
 */
public class DeviceAuthenticationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformCredentialStorage credentialStorage =
                serviceLocator.get(PlatformCredentialStorage.class);
        serviceLocator.addService(new GetAppIdJob(credentialStorage));
        serviceLocator.addService(new GetDeviceAccountJob(credentialStorage));
        serviceLocator.addService(new SaveAppIdAndPasswordJob.Factory(credentialStorage));
    }
}
