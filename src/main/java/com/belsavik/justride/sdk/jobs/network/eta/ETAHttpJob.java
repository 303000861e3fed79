/*
 * Sends one request to the ETA service and returns its response or a wrapped error. It first gets
 * the common headers, then adds a bearer token from the token repository. It builds the URL with
 * ETAUrlBuilder from the fixed host and brand id plus the version, path and query given on each
 * call. It then runs a PlainHttpJob made by the factory. The shorter overload of makeRequest
 * passes an empty query string.
 */
package com.belsavik.justride.sdk.jobs.network.eta;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.network.ETAHttpError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.token.ETAAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Facilitates API Calls to the ETA Service, providing automatic appending of hostname (and other
 * base urls)
 */
class ETAHttpJob {

    final private ETAAuthenticationTokenRepository etaAuthenticationTokenRepository;
    final private CommonHeadersProvider commonHeadersProvider;
    final private PlainHttpJob.Factory plainHttpJobFactory;
    final private String host;
    final private String brandId;

    ETAHttpJob(
            final ETAAuthenticationTokenRepository etaAuthenticationTokenRepository,
            final CommonHeadersProvider commonHeadersProvider,
            final PlainHttpJob.Factory plainHttpJobFactory,
            final String host,
            final String brandId) {
        this.etaAuthenticationTokenRepository = etaAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.host = host;
        this.brandId = brandId;
    }

    /**
     * Wraps a failure of the PlainHttpJob itself, so callers can tell transport failures (code
     * 200) from failures during setup (code 900).
     */
    private JobResult<HttpResponse> notifyHttpError(final Error error) {
        Error orchesError = new ETAHttpError(200,
                "Underlying network error.", error);
        return new JobResult<HttpResponse>(null, orchesError);
    }

    /**
     * Used when the common headers or the token cannot be obtained, so no request has been sent
     * yet.
     */
    private JobResult<HttpResponse> notifyUnexpectedError(final Error error) {
        Error orchesError = new ETAHttpError(900,
                "Unexpected error", error);
        return new JobResult<HttpResponse>(null, orchesError);
    }

    public JobResult<HttpResponse> makeRequest(
            final String apiVersion,
            final HttpMethod method,
            final String urlPattern,
            final String requestBody,
            final String queryParameters) {

        // Common headers
        Map<String, String> headers;
        // Headers are fetched before the token, so a failure here returns early and the token
        // repository is never asked.
        JobResult<Map<String, String>> commonHeadersJobResult =
                commonHeadersProvider.provide();

        if (commonHeadersJobResult.hasFailed()) {
            return notifyUnexpectedError(commonHeadersJobResult.getFailure());
        }

        // Authorization is put into this same map, so the provider must hand back a mutable map;
        // an unmodifiable one would throw UnsupportedOperationException on put.
        headers = commonHeadersJobResult.getSuccess();

        // Authorization
        JobResult<String> etaAuthenticationTokenJobResult =
                etaAuthenticationTokenRepository.getToken();

        if (etaAuthenticationTokenJobResult.hasFailed()) {
            return notifyUnexpectedError(etaAuthenticationTokenJobResult.getFailure());
        }

        // Append authentication data to the headers.
        headers.put(
                "Authorization",
                "Bearer "
                        + etaAuthenticationTokenJobResult.getSuccess()
        );

        // Construct the URL
        ETAUrlBuilder etaUrlBuilder = new ETAUrlBuilder();
        String urlToCall = etaUrlBuilder
                .setHostname(host)
                .setBrandId(brandId)
                .setApiVersion(apiVersion)
                .setPath(urlPattern)
                .setQueryParameters(queryParameters)
                .build();

        // requestBody must be non-null; the GET calls pass an empty string, which yields a
        // zero-length body.
        byte[] requestBytes = requestBody.getBytes(StandardCharsets.UTF_8);

        // Construction plain http job
        JobResult<HttpResponse> plainHttpJobResult = plainHttpJobFactory.create(
                urlToCall,
                method,
                headers,
                Collections.<String, String>emptyMap(),
                requestBytes)
                .execute();

        // Convert error to ETAHttpError
        if (plainHttpJobResult.hasFailed()) {
            return notifyHttpError(plainHttpJobResult.getFailure());
        } else {
            // Return result of job otherwise
            return new JobResult<HttpResponse>(plainHttpJobResult.getSuccess(), null);
        }

    }

    public JobResult<HttpResponse> makeRequest(
            final String apiVersion,
            final HttpMethod method,
            final String urlPattern,
            final String requestBody) {
        // The empty query string reaches the builder as a non-null value.
        return makeRequest(apiVersion, method, urlPattern, requestBody, "");
    }
}
