package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the session token's repository and the jobs around it (validity check, handling of a
 * token the broker refused), and the login status that many job modules read (it rests on the
 * token's validity and the saved user account) with the account that payments are filed under.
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
        final CheckAuthenticationTokenValidityJob checkValidityJob =
                new CheckAuthenticationTokenValidityJob(repository,
                        serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(checkValidityJob);
        final GetUserAccountJob getUserAccountJob = new GetUserAccountJob(storage, jsonConverter);
        serviceLocator.addService(getUserAccountJob);
        final GetLoginStatusUseCase getLoginStatusUseCase =
                new GetLoginStatusUseCase(checkValidityJob, getUserAccountJob);
        serviceLocator.addService(getLoginStatusUseCase);
        serviceLocator.addService(new GetAccountIdForPaymentsJob(getLoginStatusUseCase,
                serviceLocator.get(GetAppIdJob.class)));
        serviceLocator.addService(new ProcessBadAuthenticationTokenJob(repository,
                serviceLocator.get(PlatformEventsNotifier.class)));
    }
}
