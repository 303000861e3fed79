/*
 * Posts a top-up barcode request as JSON to a URL supplied by the caller, using common headers,
 * and parses the JSON reply into an InCommBarcodeResponse. Serialisation, parsing and header
 * failures come back wrapped in a code 900 PurchaseError, while HTTP job failures pass through
 * unwrapped.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds only its three injected collaborators, so the same instance can be reused across calls
 * with different URLs.
 */
public class GetInCommBarcodePayloadJob {

    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final JsonConverter jsonConverter;
    private final CommonHeadersProvider commonHeadersProvider;

    public GetInCommBarcodePayloadJob(final PlainHttpJob.Factory plainHttpJobFactory,
                                      final JsonConverter jsonConverter,
                                      final CommonHeadersProvider commonHeadersProvider) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.commonHeadersProvider = commonHeadersProvider;
    }

    private JobResult<InCommBarcodeResponse> notifyError(
            final com.belsavik.justride.sdk.error.Error error) {
        final PurchaseError purchaseError = new PurchaseError(
                900,
                "Unexpected error",
                error);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * The JSONException's localized message becomes a JsonError, which is then wrapped as the
     * cause of the code 900 error.
     */
    private JobResult<InCommBarcodeResponse> notifyJSONError(
            final JSONException e) {
        return notifyError(new JsonError(e.getLocalizedMessage()));
    }

    /**
     * The target URL is supplied on each call rather than stored, and the request is always sent
     * as a POST with an empty second map argument.
     */
    public JobResult<InCommBarcodeResponse> getIncommBarcodePayload(
            final InCommBarcodeRequest inCommBarcodeRequest,
            final String incommBarcodeGeneratePayloadUrl) {

        // Convert the Request
        final String requestBody;
        try {
            requestBody = jsonConverter.convert(inCommBarcodeRequest);
        } catch (JSONException e) {
            return notifyJSONError(e);
        }

        // Provide Headers
        final JobResult<Map<String, String>> provideHeadersResult = commonHeadersProvider.provide();

        // If the headers cannot be provided, the error is wrapped as code 900 and no request is
        // made.
        if (provideHeadersResult.hasFailed()) {
            return notifyError(provideHeadersResult.getFailure());
        }

        final Map<String, String> headers = provideHeadersResult.getSuccess();

        // Form and Execute the request
        final JobResult<HttpResponse> httpJobResult = plainHttpJobFactory
                .create(incommBarcodeGeneratePayloadUrl, HttpMethod.POST, headers, new HashMap<>(), requestBody.getBytes(
                        StandardCharsets.UTF_8)).execute();

        // The HTTP job's error is returned as it stands, without a PurchaseError wrapper, unlike
        // the other failures here.
        if (httpJobResult.hasFailed()) {
            return new JobResult<>(null, httpJobResult.getFailure());
        }

        // Convert the Response
        final byte[] responseBody = httpJobResult.getSuccess().getResponseBody();
        // The body is decoded as UTF-8, matching the encoding used for the request body.
        final String responseBodyAsString = new String(responseBody, StandardCharsets.UTF_8);

        final InCommBarcodeResponse inCommBarcodeResponse;
        try {
            // Malformed or unexpected JSON surfaces as a JsonError inside a code 900 PurchaseError
            // rather than as an HTTP failure.
            inCommBarcodeResponse = jsonConverter.convert(responseBodyAsString, InCommBarcodeResponse.class);
        } catch (JSONException e) {
            return notifyJSONError(e);
        }

        return new JobResult<>(inCommBarcodeResponse, null);

    }
}
