package com.belsavik.justride.sdk.jobs.network.broker;

import android.app.Application;

import com.belsavik.justride.sdk.MemoryFileStorage;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.CurrentDateProvider;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.LocaleProvider;
import com.belsavik.justride.sdk.helpers.SDKEncryptionManager;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.justride.sdk.platform.events.Event;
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

import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the SDK's broker jobs wired as its broker module wires them, on in-memory device
 * storage, talking to a loopback broker (HTTPS trusted for its own certificate only).
 */
public final class BrokerStack {
    public final BrokerTestServer broker = new BrokerTestServer();
    public final MemoryFileStorage storage = new MemoryFileStorage();
    public final List<Event> events = new ArrayList<>();
    public final JsonConverter json;
    public final ExceptionToErrorConverter exceptions = new ExceptionToErrorConverter();
    public final GetLocalEnvironmentInfoUseCase environment;
    public final CommonHeadersProvider headers;
    public final SDKEncryptionManager.Factory encryption;
    public final PlainHttpJob.Factory plainJobs;
    public final AuthenticationTokenRepository tokens;
    public final BrokerHttpJob brokerHttpJob;
    public final TypedBrokerHttpJob.Factory typedJobs;

    public BrokerStack() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final ServiceLocator locator = new ServiceLocator() { };
        new ConvertersModule().populateDependencies(locator);
        json = locator.get(JsonConverter.class);
        final ExceptionToErrorConverter converter = exceptions;
        tokens = new AuthenticationTokenRepository(new GetAuthenticationTokenJob(storage, json),
                new UpdateAuthenticationTokenJob(new GetAuthenticationTokenJob(storage, json),
                        new SaveAuthenticationTokenJob(storage, json)), storage);

        final X509TrustManager trust = broker.trustManager();
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{trust}, null);
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(tls.getSocketFactory(), trust).build();
        environment = new GetLocalEnvironmentInfoUseCase(
                new CurrentCalendarProvider(), new GetAppIdJob(new AndroidCredentialStorage(storage)),
                new LocaleProvider(), new AndroidInfo(application,
                        new AndroidDeviceIdSupplier(application), "brand", "uat"),
                new CurrentDateProvider());
        final BrokerErrorMapper errorMapper = new BrokerErrorMapper();

        headers = new CommonHeadersProvider(environment);
        encryption = new SDKEncryptionManager.Factory(
                new Base64.Decoder().decode(broker.networkKey()), new SecureRandomDataGenerator());
        plainJobs = new PlainHttpJob.Factory(new AndroidHttpClient(okHttpClient,
                new ResponseCallback.Factory(converter)), converter);
        brokerHttpJob = new BrokerHttpJob(broker.hostname(), "brand", headers, encryption,
                plainJobs, json,
                new BrokerResponseConsumer(
                        new ProcessBadAuthenticationTokenJob(tokens, events::add), tokens,
                        errorMapper, new ErrorLogger("127.0.0.1", "p", "rc", "ts")),
                converter);
        typedJobs = new TypedBrokerHttpJob.Factory(json,
                new GetBrokerRequestHeaderJob(tokens, environment, "rc"), brokerHttpJob, errorMapper);
    }
}
