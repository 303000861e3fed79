package com.belsavik.justride.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.MemoryFileStorage;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.CurrentDateProvider;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.LocaleProvider;
import com.belsavik.justride.sdk.helpers.SDKEncryptionManager;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.Event;
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.justride.sdk.platform.info.AndroidInfo;
import com.belsavik.justride.sdk.platform.network.AndroidHttpClient;
import com.belsavik.justride.sdk.platform.network.ResponseCallback;
import com.belsavik.justride.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Broker calls: encrypted request and response over HTTPS to the loopback broker, session token
 * kept from the response header, an expired session dropped and announced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerHttpJobTest {

    private BrokerTestServer broker;
    private BrokerHttpJob job;
    private AuthenticationTokenRepository tokens;
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        broker = new BrokerTestServer();
        final Application application = RuntimeEnvironment.getApplication();
        final ServiceLocator locator = new ServiceLocator() { };
        new ConvertersModule().populateDependencies(locator);
        final JsonConverter json = locator.get(JsonConverter.class);
        final ExceptionToErrorConverter converter = new ExceptionToErrorConverter();
        final MemoryFileStorage storage = new MemoryFileStorage();
        tokens = new AuthenticationTokenRepository(storage, json);

        final X509TrustManager trust = broker.trustManager();
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{trust}, null);
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(tls.getSocketFactory(), trust).build();

        job = new BrokerHttpJob(broker.hostname(), "brand",
                new CommonHeadersProvider(new GetLocalEnvironmentInfoUseCase(
                        new CurrentCalendarProvider(),
                        new GetAppIdJob(new AndroidCredentialStorage(storage)), new LocaleProvider(),
                        new AndroidInfo(application, new AndroidDeviceIdSupplier(application),
                                "brand", "uat"), new CurrentDateProvider())),
                new SDKEncryptionManager.Factory(new Base64.Decoder().decode(broker.networkKey()),
                        new SecureRandomDataGenerator()),
                new PlainHttpJob.Factory(new AndroidHttpClient(okHttpClient,
                        new ResponseCallback.Factory(converter)), converter),
                json,
                new BrokerResponseConsumer(
                        new ProcessBadAuthenticationTokenJob(tokens, events::add), tokens,
                        new BrokerErrorMapper(), new ErrorLogger("127.0.0.1", "p", "rc", "ts")),
                converter);
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    private JSONObject post(final String path, final String body, final String session)
            throws Exception {
        final JobResult<String> result = job.execute(HttpMethod.POST, path, body, session);
        assertNull(result.getFailure());
        return new JSONObject(result.getSuccess());
    }

    @Test
    public void loginKeepsTheSessionTokenAndAnExpiredSessionIsDropped() throws Exception {
        post("account/create", "{\"username\":\"ann\",\"password\":\"pw1\"}", null);
        final JSONObject wrong = post("account/login", "{\"username\":\"ann\",\"password\":\"x\"}", null);
        assertEquals("3", wrong.getJSONArray("errorList").getJSONObject(0).getString("code"));
        assertNull(tokens.getToken().getSuccess());

        final JSONObject login = post("account/login", "{\"username\":\"ann\",\"password\":\"pw1\"}", null);
        final String token = login.getJSONObject("header").getString("sessionToken");
        assertEquals(token, tokens.getToken().getSuccess().getToken());

        broker.expireSession(token);
        post("account/logout", "{\"header\":{\"sessionToken\":\"" + token + "\"}}", token);
        assertNull(tokens.getToken().getSuccess());
        assertTrue(events.get(0) instanceof SessionExpiredEvent);
    }

    @Test
    public void unreachableBrokerIsAWrappedConnectivityError() {
        broker.stop();
        final JobResult<String> result = job.execute(HttpMethod.POST, "account/login", "{}", null);
        assertEquals(BrokerHttpError.DOMAIN, result.getFailure().getDomain());
        assertEquals(Integer.valueOf(900), result.getFailure().getCode());
        assertTrue(result.getFailure().isNetworkConnectivityError());
    }
}
