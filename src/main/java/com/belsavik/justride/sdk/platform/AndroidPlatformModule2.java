/*
 * Builds the Android implementations of the platform services for the PlatformModule2 base class,
 * taking their dependencies from the ServiceLocator given to each getter. The job executor, info,
 * random generator, log, both encrypted storages, events notifier and HTTP client are created on
 * first request and kept in fields. Later calls therefore return the same object and ignore the
 * locator they are passed. Credential storage, geolocation, plain file storage and zip utils are
 * new objects on every call. The HTTP client is an OkHttp client that pins the configured
 * certificates for the configured hostname and uses the platform's default X509 trust manager.
 */
package com.belsavik.justride.sdk.platform;

import android.app.Application;

import com.belsavik.justride.sdk.crypto.AESBytesDecryptor;
import com.belsavik.justride.sdk.crypto.AESBytesEncryptor;
import com.belsavik.justride.sdk.crypto.InitVectorGenerator;
import com.belsavik.justride.sdk.crypto.KeyStorageAES;
import com.belsavik.justride.sdk.crypto.SecretKeyProvider;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.EventBus;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.geolocation.AndroidGeolocationService;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.justride.sdk.platform.info.AndroidInfo;
import com.belsavik.justride.sdk.platform.info.PlatformInfo;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.log.AndroidLog;
import com.belsavik.justride.sdk.platform.log.PlatformLog;
import com.belsavik.justride.sdk.platform.network.AndroidHttpClient;
import com.belsavik.justride.sdk.platform.network.PlatformHttpClient;
import com.belsavik.justride.sdk.platform.network.ResponseCallback;
import com.belsavik.justride.sdk.platform.network.TLSSocketFactory;
import com.belsavik.justride.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.AndroidEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.AndroidEncryptedMemoryStorage;
import com.belsavik.justride.sdk.platform.storage.AndroidPlainFileStorage;
import com.belsavik.justride.sdk.platform.storage.AndroidZipUtils;
import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.justride.sdk.platform.storage.SimpleFileStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class AndroidPlatformModule2 extends PlatformModule2 {

    /**
     * Supplies the pinned hostname and pins, the brand id and the environment.
     */
    private final SdkConfiguration sdkConfiguration;
    /**
     * Only its application context is used, for geolocation, and the application itself is passed
     * to AndroidInfo.
     */
    private final Application application;

    // Constructed components which don't need to be recreated after they'd been created once.
    private PlatformJobExecutor platformJobExecutor;
    /**
     * Each field below stays null until its getter first runs, then holds the instance that every
     * later call returns.
     */
    private AndroidInfo androidInfo;
    private PlatformSecureRandomDataGenerator platformRandomDataGenerator;
    private AndroidLog androidLog;
    private PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;
    private PlatformEncryptedFileStorage encryptedFileStorage;
    private PlatformEventsNotifier platformEventsNotifier;
    private AndroidHttpClient androidHttpClient;

    public AndroidPlatformModule2(final SdkConfiguration sdkConfiguration,
                                  final Application application) {
        this.sdkConfiguration = sdkConfiguration;
        this.application = application;
    }

    /**
     * Each configured pin becomes a "sha256/<pin>" entry for the single configured hostname. For
     * example, pins A and B give two entries for that host, and OkHttp accepts a server chain that
     * matches either one. An empty list builds a pinner with no entries.
     */
    private CertificatePinner getCertificatePinner() {
        final List<String> certificatePins = sdkConfiguration.getCertificatePins();
        final CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String pin : certificatePins) {
            builder.add(sdkConfiguration.getHostname(), "sha256/" + pin);
        }
        return builder.build();
    }

    /**
     * The ServiceLocator parameter is not read; the client is built only from the configuration
     * and the platform trust store.
     */
    private OkHttpClient getOkHttpClient(final ServiceLocator serviceLocator) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.certificatePinner(getCertificatePinner());
        // Connect, read and write each get a 60 second limit, so a stalled request fails after at
        // most that long per phase.
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        // With retries off, OkHttp does not silently resend a request after a connection failure,
        // and the failure reaches the caller.
        clientBuilder.retryOnConnectionFailure(false);

        // Any failure while building the trust manager or socket factory is wrapped in
        // JustRideSdkException. This includes the IllegalStateException from getX509TrustManager.
        try {
            final X509TrustManager x509TrustManager = getX509TrustManager();
            final TrustManager[] x509TrustManagers = new TrustManager[]{x509TrustManager};
            final TLSSocketFactory tlsSocketFactory = new TLSSocketFactory(x509TrustManagers);
            // OkHttp also needs the trust manager to clean certificate chains before it checks the
            // pins, so the same instance is given here that the socket factory uses.
            clientBuilder.sslSocketFactory(tlsSocketFactory, x509TrustManager);
        } catch (final Exception e) {
            throw new JustRideSdkException("Failed adding SSL Socket Factory to Http Client", e);
        }

        return clientBuilder.build();
    }

    // Returns the first X509 trust manager of the platform's default trust manager factory.
    private X509TrustManager getX509TrustManager() throws
            KeyStoreException,
            NoSuchAlgorithmException {
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default system CA store.
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // This is reached only when the default factory offers no X509 trust manager.
        // getOkHttpClient catches it and rethrows it as JustRideSdkException.
        throw new IllegalStateException(
                "Failed to find an X509 trust manager for the default trust manager algorithm.");
    }

    @Override
    protected PlatformJobExecutor getJobExecutor(ServiceLocator serviceLocator) {
        // This is created without any locator dependency, so the argument is irrelevant here.
        if (platformJobExecutor == null) {
            platformJobExecutor = new AndroidJobExecutor();
        }
        return platformJobExecutor;
    }

    @Override
    protected PlatformCredentialStorage getPlatformCredentialStorage(
            final ServiceLocator serviceLocator) {
        // A new wrapper is returned on each call, but all wrappers share the single cached
        // encrypted file storage.
        return new AndroidCredentialStorage(getPlatformEncryptedFileStorage(serviceLocator));
    }

    @Override
    protected PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(
            final ServiceLocator serviceLocator) {
        // The six dependencies are fetched only on the first call, so the locator must already
        // hold them then. Later locator contents have no effect.
        if (encryptedFileStorage == null) {
            encryptedFileStorage = new AndroidEncryptedFileStorage(
                    serviceLocator.get(BrandedFileStorage.class),
                    serviceLocator.get(AESBytesDecryptor.Factory.class),
                    serviceLocator.get(AESBytesEncryptor.Factory.class),
                    serviceLocator.get(SecretKeyProvider.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }
        return encryptedFileStorage;
    }

    @Override
    protected PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(
            final ServiceLocator serviceLocator) {
        // As with the file storage, dependencies come from the locator passed on the first call
        // only.
        if (platformEncryptedMemoryStorage == null) {
            platformEncryptedMemoryStorage = new AndroidEncryptedMemoryStorage(
                    serviceLocator.get(KeyStorageAES.class),
                    serviceLocator.get(AESBytesEncryptor.Factory.class),
                    serviceLocator.get(AESBytesDecryptor.Factory.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }
        return platformEncryptedMemoryStorage;
    }

    @Override
    protected PlatformEventsNotifier getPlatformEventsNotifier(
            final ServiceLocator serviceLocator) {
        if (platformEventsNotifier == null) {
            platformEventsNotifier = new EventBus();
        }
        return platformEventsNotifier;
    }

    @Override
    protected PlatformGeolocationService getPlatformGeolocationService(
            final ServiceLocator serviceLocator) {
        // The entitlement is read again on every call and not cached, so each new service gets the
        // value held by ApiEntitlements at that moment.
        final ApiEntitlements apiEntitlements = serviceLocator.get(ApiEntitlements.class);
        return new AndroidGeolocationService(
                application.getApplicationContext(),
                apiEntitlements.hasGeolocation()
        );
    }

    @Override
    public PlatformHttpClient getPlatformHttpClient(final ServiceLocator serviceLocator) {
        // If building the OkHttp client throws, the field stays null and the next call tries the
        // whole construction again.
        if (androidHttpClient == null) {
            androidHttpClient = new AndroidHttpClient(
                    getOkHttpClient(serviceLocator),
                    new ResponseCallback.Factory(
                            serviceLocator.get(ExceptionToErrorConverter.class)
                    )
            );
        }
        return androidHttpClient;
    }

    @Override
    protected PlatformInfo getPlatformInfo(final ServiceLocator serviceLocator) {
        if (androidInfo == null) {
            // Brand id and environment are fixed from the configuration when the info object is
            // first built.
            androidInfo = new AndroidInfo(
                    application,
                    serviceLocator.get(AndroidDeviceIdSupplier.class),
                    sdkConfiguration.getBrandId(),
                    sdkConfiguration.getEnvironment()
            );
        }
        return androidInfo;
    }

    @Override
    protected PlatformLog getPlatformLog(final ServiceLocator serviceLocator) {
        if (androidLog == null) {
            androidLog = new AndroidLog();
        }
        return androidLog;
    }

    @Override
    protected PlatformPlainFileStorage getPlatformPlainFileStorage(
            final ServiceLocator serviceLocator) {
        // A new instance is created on every call, with no caching.
        return new AndroidPlainFileStorage(
                serviceLocator.get(SimpleFileStorage.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );
    }

    @Override
    protected PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(
            ServiceLocator serviceLocator) {
        if (platformRandomDataGenerator == null) {
            platformRandomDataGenerator = new SecureRandomDataGenerator();
        }
        return platformRandomDataGenerator;
    }

    @Override
    protected PlatformZipUtils getPlatformZipUtils(final ServiceLocator serviceLocator) {

        // A new instance is created on every call, with no caching.
        return new AndroidZipUtils(serviceLocator.get(ExceptionToErrorConverter.class));
    }
}
