/*
 * Builds the SDK's service locator by registering, in a fixed order, two caller-supplied platform
 * modules, caller-supplied trip operation modules and the SDK's own modules. Several of the SDK's
 * modules are built from the same SdkConfiguration. When error logging is enabled, it then wires
 * the ErrorLogger with collaborators fetched from this locator, so that step needs every module
 * registered first.
 */
package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.api.broker.BrokerClientsModule;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.HelperModule;
import com.belsavik.justride.sdk.helpers.comparators.ComparatorsModule;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.JobModules;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenJobsModule;
import com.belsavik.justride.sdk.jobs.authentication.DeviceAuthenticationJobsModule;
import com.belsavik.justride.sdk.jobs.config.ConfigModule;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.InfoModule;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.justride.sdk.jobs.network.NetworkJobsModule;
import com.belsavik.justride.sdk.jobs.network.broker.BrokerNetworkJobsModule;
import com.belsavik.justride.sdk.jobs.storage.StorageJobsModule;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataJobsModule;
import com.belsavik.justride.sdk.platform.PlatformModule1;
import com.belsavik.justride.sdk.platform.PlatformModule2;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.state.StateModule;

import java.util.List;

/**
 * Final, so the set of modules registered below cannot be changed by subclassing; extra modules
 * come in only through the constructor arguments.
 */
public final class SharedCodeServiceLocator extends ServiceLocator {

    /**
     * No try block wraps the registration, so a JustRideSdkException from any step propagates to
     * the caller and no locator is returned.
     */
    public SharedCodeServiceLocator(
            final SdkConfiguration sdkConfiguration,
            final PlatformModule1 platformModule1,
            final List<Module> tripOperationModules,
            final PlatformModule2 platformModule2,
            final boolean errorLoggingEnabled
    ) throws JustRideSdkException {

        // Both platform modules are passed in rather than created here; the first is added before
        // the config module and the second after the trip operation modules.
        addModule(platformModule1);
        addModule(new ConfigModule(sdkConfiguration));
        addModule(new HelperModule());
        // The trip operation list is added as given, between the helper module and the second
        // platform module.
        addModules(tripOperationModules);
        addModule(platformModule2);
        addModule(new ConvertersModule());
        addModule(new StorageJobsModule());
        addModule(new LocalTicketsMetadataJobsModule());
        addModule(new DeviceAuthenticationJobsModule());
        addModule(new AuthenticationTokenJobsModule());
        addModule(new InfoModule());
        addModule(new NetworkJobsModule(sdkConfiguration));
        addModule(new BrokerNetworkJobsModule(sdkConfiguration));
        addModule(new BrokerClientsModule());
        addModule(new StateModule());
        addModule(new ComparatorsModule());
        // Job modules are added last, in the list that JobModules.getModules derives from the same
        // configuration.
        addModules(JobModules.getModules(sdkConfiguration));

        // With the flag false, the ErrorLogger is never set up by this constructor.
        if (errorLoggingEnabled) {
            // Runs only after all registration, because it fetches the logger and its seven
            // collaborators through get on this same locator.
            setUpErrorLogger();
        }
    }

    /**
     * Supplies the error logger with its dependencies from this locator.
     */
    private void setUpErrorLogger() {
        get(ErrorLogger.class).setUp(
                get(PlatformJobExecutor.class),
                get(CommonHeadersProvider.class),
                get(GetLocalEnvironmentInfoUseCase.class),
                get(JsonConverter.class),
                get(EncryptMeHttpJob.class),
                get(ExceptionToErrorConverter.class),
                get(PlatformUUIDGenerator.class)
        );
    }

}
