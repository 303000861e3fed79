package com.belsavik.justride.sdk.platform;

import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.platform.info.PlatformInfo;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.log.PlatformLog;
import com.belsavik.justride.sdk.platform.network.PlatformHttpClient;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Second platform module: the platform's services that the shared code reaches through their
 * interfaces (job executor, storage, events, network, device info, log, random data, location,
 * zip). Each is registered under its interface; the job executor also under its own class.
 */
public abstract class PlatformModule2 implements Module {

    protected abstract PlatformJobExecutor getJobExecutor(ServiceLocator serviceLocator);

    protected abstract PlatformCredentialStorage getPlatformCredentialStorage(
            ServiceLocator serviceLocator);

    protected abstract PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(
            ServiceLocator serviceLocator);

    protected abstract PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(
            ServiceLocator serviceLocator);

    protected abstract PlatformEventsNotifier getPlatformEventsNotifier(
            ServiceLocator serviceLocator);

    protected abstract PlatformGeolocationService getPlatformGeolocationService(
            ServiceLocator serviceLocator);

    public abstract PlatformHttpClient getPlatformHttpClient(ServiceLocator serviceLocator);

    protected abstract PlatformInfo getPlatformInfo(ServiceLocator serviceLocator);

    protected abstract PlatformLog getPlatformLog(ServiceLocator serviceLocator);

    protected abstract PlatformPlainFileStorage getPlatformPlainFileStorage(
            ServiceLocator serviceLocator);

    protected abstract PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(
            ServiceLocator serviceLocator);

    protected abstract PlatformZipUtils getPlatformZipUtils(ServiceLocator serviceLocator);

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformJobExecutor jobExecutor = getJobExecutor(serviceLocator);
        serviceLocator.addService(jobExecutor, PlatformJobExecutor.class);
        serviceLocator.addService(jobExecutor);
        serviceLocator.addService(getPlatformLog(serviceLocator), PlatformLog.class);
        serviceLocator.addService(getPlatformInfo(serviceLocator), PlatformInfo.class);
        serviceLocator.addService(getPlatformSecureRandomDataGenerator(serviceLocator),
                PlatformSecureRandomDataGenerator.class);
        serviceLocator.addService(getPlatformEventsNotifier(serviceLocator),
                PlatformEventsNotifier.class);
        serviceLocator.addService(getPlatformEncryptedFileStorage(serviceLocator),
                PlatformEncryptedFileStorage.class);
        serviceLocator.addService(getPlatformCredentialStorage(serviceLocator),
                PlatformCredentialStorage.class);
        serviceLocator.addService(getPlatformEncryptedMemoryStorage(serviceLocator),
                PlatformEncryptedMemoryStorage.class);
        serviceLocator.addService(getPlatformPlainFileStorage(serviceLocator),
                PlatformPlainFileStorage.class);
        serviceLocator.addService(getPlatformZipUtils(serviceLocator), PlatformZipUtils.class);
        serviceLocator.addService(getPlatformHttpClient(serviceLocator), PlatformHttpClient.class);
        serviceLocator.addService(getPlatformGeolocationService(serviceLocator),
                PlatformGeolocationService.class);
    }
}
