package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.network.PlatformHttpClient;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One HTTP request through the platform client, waited for on the calling thread. A response of
 * any status is a success; only a client error (no response) fails.
 */
public class PlainHttpJob implements Job<HttpResponse> {

    private final PlatformHttpClient httpClient;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final Map<String, String> queryParameters;
    private final byte[] body;

    private PlainHttpJob(final PlatformHttpClient httpClient,
                         final ExceptionToErrorConverter exceptionToErrorConverter,
                         final String url, final HttpMethod method,
                         final Map<String, String> headers,
                         final Map<String, String> queryParameters, final byte[] body) {
        this.httpClient = httpClient;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }

    @Override
    public final JobResult<HttpResponse> execute() {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] outcome = new Object[2];
        httpClient.request(url, method, queryParameters, headers, body,
                new HttpResponseListener() {
                    @Override
                    public void onResponse(final HttpResponse response) {
                        outcome[0] = response;
                        done.countDown();
                    }

                    @Override
                    public void onError(final Error error) {
                        outcome[1] = error;
                        done.countDown();
                    }
                });
        try {
            done.await();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
        return new JobResult<>((HttpResponse) outcome[0], (Error) outcome[1]);
    }

    /**
     * Holds the platform client; each request gets its own job.
     */
    public static class Factory {

        private final PlatformHttpClient httpClient;
        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(final PlatformHttpClient httpClient,
                       final ExceptionToErrorConverter exceptionToErrorConverter) {
            this.httpClient = httpClient;
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        public final PlainHttpJob create(final String url, final HttpMethod method,
                                         final Map<String, String> headers,
                                         final Map<String, String> queryParameters,
                                         final byte[] body) {
            return new PlainHttpJob(httpClient, exceptionToErrorConverter, url, method, headers,
                    queryParameters, body);
        }
    }
}
