package com.belsavik.justride.sdk.jobs.network.forc;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Requests to the brand's payment service (FOrc) at https://host/edge/forc/ with the common
 * headers and a FOrc token from the broker. JSON bodies go as they are; the device's last known
 * location, where there is one, goes in the X-Geolocation header and a top-up's id in
 * X-Top-Up-Info-Id. makeRequest answers the body of a 2xx answer and an HttpError with the status
 * and body otherwise; makePlainRequest answers whatever came back.
 */
public class FOrcHttpJob {

    static final String GEOLOCATION_HEADER = "X-Geolocation";
    static final String TOP_UP_INFO_ID_HEADER = "X-Top-Up-Info-Id";

    private final GetTokenJob getTokenJob;
    private final CommonHeadersProvider commonHeadersProvider;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final JsonConverter jsonConverter;
    private final String hostname;

    public FOrcHttpJob(
            final GetTokenJob getTokenJob,
            final CommonHeadersProvider commonHeadersProvider,
            final PlainHttpJob.Factory plainHttpJobFactory,
            final JsonConverter jsonConverter,
            final String hostname) {
        this.getTokenJob = getTokenJob;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.hostname = hostname;
    }

    private JobResult<HttpResponse> send(
            final HttpMethod method,
            final String path,
            final Map<String, String> queryParameters,
            final String body,
            final String topUpInfoId,
            final GeolocationData geolocationData) {
        final JobResult<Map<String, String>> commonHeaders = commonHeadersProvider.provide();
        if (commonHeaders.hasFailed()) {
            return new JobResult<>(null, commonHeaders.getFailure());
        }
        final JobResult<String> token = getTokenJob.getFOrcToken();
        if (token.hasFailed()) {
            return new JobResult<>(null, token.getFailure());
        }
        final Map<String, String> headers = commonHeaders.getSuccess();
        headers.put("Authorization", "Bearer " + token.getSuccess());
        headers.put("Content-Type", "application/json");
        if (topUpInfoId != null) {
            headers.put(TOP_UP_INFO_ID_HEADER, topUpInfoId);
        }
        if (geolocationData != null) {
            try {
                headers.put(GEOLOCATION_HEADER, jsonConverter.convert(geolocationData));
            } catch (final JSONException exception) {
                return new JobResult<>(null, new JsonError(exception.getMessage()));
            }
        }
        final String url = "https://" + hostname + "/edge/forc/" + path;
        return plainHttpJobFactory.create(url, method, headers, queryParameters,
                body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8)).execute();
    }

    private static JobResult<String> bodyOf(final JobResult<HttpResponse> result) {
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final HttpResponse response = result.getSuccess();
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
            return new JobResult<>(null, new HttpError(response.getStatusCode(), body));
        }
        return new JobResult<>(body, null);
    }

    public final JobResult<String> makeRequest(final HttpMethod method, final String path) {
        return bodyOf(send(method, path, Collections.<String, String>emptyMap(), null, null, null));
    }

    public final JobResult<String> makeRequest(
            final HttpMethod method, final String path, final Map<String, String> queryParameters) {
        return bodyOf(send(method, path, queryParameters, null, null, null));
    }

    public final JobResult<String> makeRequest(
            final HttpMethod method,
            final String path,
            final String body,
            final GeolocationData geolocationData) {
        return bodyOf(send(method, path, Collections.<String, String>emptyMap(), body, null,
                geolocationData));
    }

    public final JobResult<String> makeRequest(
            final HttpMethod method,
            final String path,
            final String body,
            final String topUpInfoId,
            final GeolocationData geolocationData) {
        return bodyOf(send(method, path, Collections.<String, String>emptyMap(), body,
                topUpInfoId, geolocationData));
    }

    public final JobResult<HttpResponse> makePlainRequest(
            final HttpMethod method, final String path) {
        return send(method, path, Collections.<String, String>emptyMap(), null, null, null);
    }

    public final JobResult<HttpResponse> makePlainRequest(
            final HttpMethod method, final String path, final String body) {
        return send(method, path, Collections.<String, String>emptyMap(), body, null, null);
    }
}
