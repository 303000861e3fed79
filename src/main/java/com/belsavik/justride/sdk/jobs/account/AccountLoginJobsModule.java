package com.belsavik.justride.sdk.jobs.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.justride.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.justride.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.justride.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.justride.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.justride.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.justride.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers account creation, login (with a password or the brand's external token) and logout,
 * with the storage of the user's account and barcode token they write and remove.
 */
public class AccountLoginJobsModule implements Module {

    private final String brandId;
    private final String hostname;

    public AccountLoginJobsModule(final String brandId, final String hostname) {
        this.brandId = brandId;
        this.hostname = hostname;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory =
                serviceLocator.get(TypedBrokerHttpJob.Factory.class);
        final AuthenticationTokenRepository tokens =
                serviceLocator.get(AuthenticationTokenRepository.class);
        final SaveUserAccountJob saveUserAccountJob = new SaveUserAccountJob(storage, jsonConverter);
        final BarcodeTokenStorage barcodeTokenStorage =
                new BarcodeTokenStorage(storage, jsonConverter);

        serviceLocator.addService(saveUserAccountJob);
        serviceLocator.addService(barcodeTokenStorage);
        serviceLocator.addService(new CreateUserAccountUseCase.Factory(typedBrokerHttpJobFactory));
        serviceLocator.addService(
                new AccountLoginUseCase.Factory(typedBrokerHttpJobFactory, saveUserAccountJob));
        serviceLocator.addService(new ExternalAccountLoginUseCase.Factory(
                serviceLocator.get(PlainHttpJob.Factory.class), jsonConverter,
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(GetAppIdJob.class), tokens, saveUserAccountJob, hostname,
                brandId));
        serviceLocator.addService(new AccountLogoutUseCase(typedBrokerHttpJobFactory,
                new DeleteUserAccountJob(storage, serviceLocator.get(DeleteAllTicketsJob.class),
                        barcodeTokenStorage, tokens),
                serviceLocator.get(PlatformEventsNotifier.class)));
    }
}
