package com.belsavik.justride.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.belsavik.justride.sdk.InlineJobExecutor;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.helpers.HelperModule;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenJobsModule;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.DeviceAuthenticationJobsModule;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.InfoModule;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.justride.sdk.platform.info.AndroidInfo;
import com.belsavik.justride.sdk.platform.info.PlatformInfo;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * executeBrokerRequest's use case as the SDK's modules wire it (platform services by hand): a new
 * device installs and logs in before its first request, then the request goes to the broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerHttpUseCaseTest {

    @Test
    public void firstRequestAuthenticatesTheDeviceThenReachesTheBroker() throws Exception {
        final BrokerStack stack = new BrokerStack();
        try {
            final Application application = RuntimeEnvironment.getApplication();
            final ServiceLocator locator = new ServiceLocator() { };
            locator.addService(stack.storage, PlatformEncryptedFileStorage.class);
            locator.addService(new AndroidCredentialStorage(stack.storage),
                    PlatformCredentialStorage.class);
            locator.addService(new AndroidInfo(application, new AndroidDeviceIdSupplier(application),
                    "brand", "uat"), PlatformInfo.class);
            locator.addService(System::currentTimeMillis, CurrentTimeProvider.class);
            locator.addService(stack.events::add, PlatformEventsNotifier.class);
            locator.addService(new InlineJobExecutor(), PlatformJobExecutor.class);
            locator.addService(new SecureRandomDataGenerator(), PlatformSecureRandomDataGenerator.class);
            locator.addService(new ErrorLogger("127.0.0.1", "p", "rc", "ts"));
            locator.addService(new ApiEntitlements(Collections.singletonList(
                    ApiEntitlements.RETAIL_ACCESS)));
            for (final Module module : new Module[] {new ConvertersModule(), new HelperModule(),
                    new DeviceAuthenticationJobsModule(), new AuthenticationTokenJobsModule(),
                    new InfoModule()}) {
                module.populateDependencies(locator);
            }
            locator.addService(new CommonHeadersProvider(
                    locator.get(GetLocalEnvironmentInfoUseCase.class)));
            locator.addService(stack.plainJobs);
            new BrokerNetworkJobsModule(new SdkConfiguration("brand", "Brand", "uat",
                    stack.broker.hostname(), Collections.<String>emptyList(), stack.broker.networkKey(),
                    "rc", "GB", "Europe/London")).populateDependencies(locator);
            final BrokerHttpUseCase.Factory requests = locator.get(BrokerHttpUseCase.Factory.class);

            final JobResult<String> created = requests.create("POST", "account/create",
                    "{\"username\":\"bob\",\"password\":\"pw\"}").execute();
            assertEquals("bob", new JSONObject(created.getSuccess())
                    .getJSONObject("userAccount").getString("username"));
            assertNotNull(locator.get(GetAppIdJob.class).execute().getSuccess());
            assertNotNull(locator.get(AuthenticationTokenRepository.class).getToken().getSuccess());

            assertEquals(BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD,
                    requests.create("post", "account/create", "{}").execute().getFailure().getCode());
        } finally {
            stack.broker.stop();
        }
    }
}
