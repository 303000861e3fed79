/*
 * Builds the broker networking objects and registers them in the service locator. Broker calls are
 * sent over HTTPS to the configured hostname and brand id, with requests encrypted using the
 * configured network key. One BrokerHttpJob, BrokerErrorMapper and GetBrokerRequestHeaderJob are
 * shared by every broker job created here. Device authentication is wired before the interceptor
 * and StringBrokerHttpJob because both take its executor. Every service fetched with
 * serviceLocator.get must already be registered before populateDependencies runs, or building
 * these objects cannot succeed.
 */
package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.justride.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.SDKEncryptionManager;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.authenticate.AuthenticateDeviceJob;
import com.belsavik.justride.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.justride.sdk.jobs.authentication.authenticate.DeviceAuthenticationJob;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

public class BrokerNetworkJobsModule implements Module {

    /**
     * Supplies the hostname, brand id, network key and reporting channel, all read only inside
     * populateDependencies.
     */
    private final SdkConfiguration sdkConfiguration;

    public BrokerNetworkJobsModule(
            SdkConfiguration sdkConfiguration
    ) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * Combines the token-validity check job from the locator with a DeviceAuthenticationJob built
     * from the given clients. Those clients use the factory without the interceptor.
     */
    private AuthenticateDeviceJob getAuthenticateDeviceJob(
            ServiceLocator serviceLocator,
            DeviceInstallClient deviceInstallClient,
            DeviceLoginClient deviceLoginClient,
            PasswordGenerator passwordGenerator
    ) {
        DeviceAuthenticationJob deviceAuthenticationJob = getDeviceAuthenticationJob(
                serviceLocator,
                deviceInstallClient,
                deviceLoginClient,
                serviceLocator.get(GetDeviceAccountJob.class),
                passwordGenerator
        );

        return new AuthenticateDeviceJob(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                deviceAuthenticationJob
        );
    }

    /**
     * The returned executor is the single instance shared by the interceptor and
     * StringBrokerHttpJob, and it is also registered in the locator.
     */
    private AuthenticateDeviceJobExecutor getAuthenticateDeviceJobExecutor(
            ServiceLocator serviceLocator,
            AuthenticateDeviceJob authenticateDeviceJob
    ) {
        return new AuthenticateDeviceJobExecutor(
                serviceLocator.get(PlatformJobExecutor.class),
                new OnSingleJobExecutedListener.Factory(),
                authenticateDeviceJob
        );
    }

    /**
     * SaveAppIdAndPasswordJob.Factory, AuthenticationTokenRepository and PlatformEventsNotifier
     * come from the locator, so another module must register them before this one.
     */
    private DeviceAuthenticationJob getDeviceAuthenticationJob(
            ServiceLocator serviceLocator,
            DeviceInstallClient deviceInstallClient,
            DeviceLoginClient deviceLoginClient,
            GetDeviceAccountJob getDeviceAccountJob,
            PasswordGenerator passwordGenerator
    ) {
        return new DeviceAuthenticationJob(
                deviceInstallClient,
                deviceLoginClient,
                getDeviceAccountJob,
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                passwordGenerator,
                serviceLocator.get(PlatformEventsNotifier.class)
        );
    }

    /**
     * Each call decodes the Base64 network key again and returns a new factory. It is called
     * twice, so BrokerHttpJob and EncryptMeHttpJob get separate factories that share the same key
     * and random generator.
     */
    private SDKEncryptionManager.Factory getEncryptionManagerFactory(
            ServiceLocator serviceLocator
    ) {
        return new SDKEncryptionManager.Factory(
                new Base64.Decoder().decode(
                        sdkConfiguration.getNetworkKey()
                ),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class)
        );
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Used only by device authentication, to generate passwords from secure random data
        // encoded as Base64.
        PasswordGenerator passwordGenerator = new PasswordGenerator(
                serviceLocator.get(Base64.Encoder.class),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class)
        );

        // One mapper is shared by the response consumer and both typed factories, so broker errors
        // map the same way everywhere.
        BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();
        // Every decrypted BrokerHttpJob response passes through this consumer. It stores a new
        // session token from the response header and processes the bad token when a
        // session-expired error is returned.
        BrokerResponseConsumer brokerResponseConsumer = new BrokerResponseConsumer(
                serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                brokerErrorMapper,
                serviceLocator.get(ErrorLogger.class)
        );

        // Shared by both typed factories and StringBrokerHttpJob; it uses the configured reporting
        // channel.
        GetBrokerRequestHeaderJob getBrokerRequestHeaderJob = new GetBrokerRequestHeaderJob(
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                sdkConfiguration.getReportingChannel()
        );

        // Hostname and brand id feed the URL builder on each request; the encryption manager
        // factory supplies per-request encryption.
        BrokerHttpJob brokerHttpJob = new BrokerHttpJob(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                serviceLocator.get(CommonHeadersProvider.class),
                getEncryptionManagerFactory(serviceLocator),
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                brokerResponseConsumer,
                serviceLocator.get(ExceptionToErrorConverter.class)
        );

        serviceLocator.addService(brokerHttpJob);

        // This factory is never added to the locator; only the two device clients below receive
        // it, so their requests bypass the interceptor.
        TypedBrokerHttpJob.Factory typedHttpJobFactory = new TypedBrokerHttpJob.Factory(
                serviceLocator.get(JsonConverter.class),
                getBrokerRequestHeaderJob,
                brokerHttpJob,
                brokerErrorMapper
        );


        // Gets its own encryption manager factory from a second getEncryptionManagerFactory call
        // rather than sharing the BrokerHttpJob one.
        serviceLocator.addService(new EncryptMeHttpJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                getEncryptionManagerFactory(serviceLocator),
                serviceLocator.get(ExceptionToErrorConverter.class)
        ));

        // Authentication classes
        DeviceInstallClient deviceInstallClient = new DeviceInstallClient(typedHttpJobFactory);

        DeviceLoginClient deviceLoginClient = new DeviceLoginClient(typedHttpJobFactory);

        // Must follow the device clients, because the authentication job is built from them.
        AuthenticateDeviceJob authenticateDeviceJob = getAuthenticateDeviceJob(
                serviceLocator,
                deviceInstallClient,
                deviceLoginClient,
                passwordGenerator
        );

        AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor = getAuthenticateDeviceJobExecutor(
                serviceLocator,
                authenticateDeviceJob
        );

        // Registered in the locator alongside the interceptor that wraps it.
        serviceLocator.addService(authenticateDeviceJobExecutor);

        // The interceptor and StringBrokerHttpJob share the same executor instance. The typed
        // jobs of every other module authenticate the device through it; the device clients above
        // keep the factory without it.
        final BrokerHttpJobInterceptor interceptor =
                new BrokerHttpJobInterceptor(authenticateDeviceJobExecutor);
        serviceLocator.addService(interceptor);
        // This is the TypedBrokerHttpJob.Factory added to the locator. Apart from the interceptor,
        // it takes the same mapper, header job and BrokerHttpJob as the unregistered one.
        serviceLocator.addService(new TypedBrokerHttpJob.Factory(
                serviceLocator.get(JsonConverter.class),
                getBrokerRequestHeaderJob,
                brokerHttpJob,
                brokerErrorMapper,
                interceptor
        ));
        // Not registered itself; other code reaches it only through TypedBrokerHttpJob2 and
        // BrokerHttpUseCase.Factory.
        StringBrokerHttpJob stringBrokerHttpJob = new StringBrokerHttpJob(
                getBrokerRequestHeaderJob,
                serviceLocator.get(JsonConverter.class),
                brokerHttpJob,
                authenticateDeviceJobExecutor
        );
        serviceLocator.addService(new TypedBrokerHttpJob2(
                serviceLocator.get(JsonConverter.class),
                brokerErrorMapper,
                stringBrokerHttpJob
        ));
        // The use case rejects calls without retail access, so ApiEntitlements must already be
        // registered when this module populates.
        serviceLocator.addService(new BrokerHttpUseCase.Factory(
                serviceLocator.get(ApiEntitlements.class),
                stringBrokerHttpJob
        ));
    }
}
