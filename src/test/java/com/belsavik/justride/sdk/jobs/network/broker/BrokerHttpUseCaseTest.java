package com.belsavik.justride.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.belsavik.justride.sdk.InlineJobExecutor;
import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * executeBrokerRequest's use case as the broker module wires it: a new device installs and logs
 * in before its first request, then the request goes to the broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerHttpUseCaseTest {

    @Test
    public void firstRequestAuthenticatesTheDeviceThenReachesTheBroker() throws Exception {
        final BrokerStack stack = new BrokerStack();
        try {
            final AndroidCredentialStorage credentials = new AndroidCredentialStorage(stack.storage);
            final ServiceLocator locator = new ServiceLocator() { };
            locator.addService(stack.json, JsonConverter.class);
            locator.addService(stack.exceptions, ExceptionToErrorConverter.class);
            locator.addService(new Base64.Encoder(), Base64.Encoder.class);
            locator.addService(new SecureRandomDataGenerator(), PlatformSecureRandomDataGenerator.class);
            locator.addService(stack.tokens, AuthenticationTokenRepository.class);
            locator.addService(new ProcessBadAuthenticationTokenJob(stack.tokens, stack.events::add),
                    ProcessBadAuthenticationTokenJob.class);
            locator.addService(new ErrorLogger("127.0.0.1", "p", "rc", "ts"), ErrorLogger.class);
            locator.addService(stack.environment, GetLocalEnvironmentInfoUseCase.class);
            locator.addService(stack.headers, CommonHeadersProvider.class);
            locator.addService(stack.plainJobs, PlainHttpJob.Factory.class);
            locator.addService(new GetDeviceAccountJob(credentials), GetDeviceAccountJob.class);
            locator.addService(new CheckAuthenticationTokenValidityJob(stack.tokens,
                    System::currentTimeMillis), CheckAuthenticationTokenValidityJob.class);
            locator.addService(new SaveAppIdAndPasswordJob.Factory(credentials),
                    SaveAppIdAndPasswordJob.Factory.class);
            locator.addService(stack.events::add, PlatformEventsNotifier.class);
            locator.addService(new InlineJobExecutor(), PlatformJobExecutor.class);
            locator.addService(new ApiEntitlements(Collections.singletonList(
                    ApiEntitlements.RETAIL_ACCESS)), ApiEntitlements.class);
            new BrokerNetworkJobsModule(new SdkConfiguration("brand", "Brand", "uat",
                    stack.broker.hostname(), Collections.<String>emptyList(), stack.broker.networkKey(),
                    "rc", "GB", "Europe/London")).populateDependencies(locator);
            final BrokerHttpUseCase.Factory requests = locator.get(BrokerHttpUseCase.Factory.class);

            final JobResult<String> created = requests.create("POST", "account/create",
                    "{\"username\":\"bob\",\"password\":\"pw\"}").execute();
            assertEquals("bob", new JSONObject(created.getSuccess())
                    .getJSONObject("userAccount").getString("username"));
            assertNotNull(new GetAppIdJob(credentials).execute().getSuccess());
            assertNotNull(stack.tokens.getToken().getSuccess());

            assertEquals(BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD,
                    requests.create("post", "account/create", "{}").execute().getFailure().getCode());
        } finally {
            stack.broker.stop();
        }
    }
}
