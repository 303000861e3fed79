package com.belsavik.justride.sdk.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.network.HttpResponseListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's HTTP client: one request on loopback, reported to the listener as status and body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidHttpClientTest {

    private final AndroidHttpClient client = new AndroidHttpClient(new OkHttpClient(),
            new ResponseCallback.Factory(new ExceptionToErrorConverter()));
    private final Map<String, String> jsonHeaders =
            Collections.singletonMap("Content-Type", "application/json");

    private static final class Listener implements HttpResponseListener {
        final CountDownLatch done = new CountDownLatch(1);
        HttpResponse response;
        Error error;

        @Override
        public void onResponse(final HttpResponse response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onError(final Error error) {
            this.error = error;
            done.countDown();
        }
    }

    @Test
    public void postReachesServerAndResponseComesBack() throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            final String query = exchange.getRequestURI().getQuery();
            final byte[] body = (query + ":" + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final Listener listener = new Listener();
            client.request("http://127.0.0.1:" + server.getAddress().getPort() + "/echo",
                    HttpMethod.POST, Collections.singletonMap("a", "1"), jsonHeaders,
                    "{}".getBytes(StandardCharsets.UTF_8), listener);
            assertTrue(listener.done.await(10, TimeUnit.SECONDS));
            assertEquals(201, listener.response.getStatusCode());
            assertEquals("a=1:{}",
                    new String(listener.response.getResponseBody(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerIsAConnectivityError() throws Exception {
        final int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1,
                java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        final Listener listener = new Listener();
        client.request("http://127.0.0.1:" + closedPort + "/", HttpMethod.GET,
                Collections.<String, String>emptyMap(), jsonHeaders, null, listener);
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertTrue(listener.error.isNetworkConnectivityError());
    }

    @Test(expected = JustRideSdkException.class)
    public void requestWithoutContentTypeIsRefused() {
        client.request("http://127.0.0.1:1/", HttpMethod.GET,
                Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(),
                null, new Listener());
    }
}
