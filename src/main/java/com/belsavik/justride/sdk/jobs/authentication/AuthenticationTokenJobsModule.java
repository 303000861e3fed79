package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the session token's repository and the jobs around it (validity check, handling of a
 * token the broker refused).
 */
public class AuthenticationTokenJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final GetAuthenticationTokenJob getAuthenticationTokenJob =
                new GetAuthenticationTokenJob(storage, jsonConverter);
        final AuthenticationTokenRepository repository = new AuthenticationTokenRepository(
                getAuthenticationTokenJob,
                new UpdateAuthenticationTokenJob(getAuthenticationTokenJob,
                        new SaveAuthenticationTokenJob(storage, jsonConverter)),
                storage);
        serviceLocator.addService(repository);
        serviceLocator.addService(new CheckAuthenticationTokenValidityJob(repository,
                serviceLocator.get(CurrentTimeProvider.class)));
        serviceLocator.addService(new ProcessBadAuthenticationTokenJob(repository,
                serviceLocator.get(PlatformEventsNotifier.class)));
    }
}
