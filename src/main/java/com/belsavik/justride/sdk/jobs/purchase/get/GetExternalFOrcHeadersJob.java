package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;

import java.util.Map;

/**
 * The headers an app sends with a payment it makes itself through the payment gateway: the
 * SDK's common headers and, where the app gives one, its reference for the request.
 */
public class GetExternalFOrcHeadersJob {

    static final String HEADER_REFERENCE = "X-Header-Reference";

    private final CommonHeadersProvider commonHeadersProvider;

    public GetExternalFOrcHeadersJob(final CommonHeadersProvider commonHeadersProvider) {
        this.commonHeadersProvider = commonHeadersProvider;
    }

    public JobResult<Map<String, String>> getExternalFOrcHeaders() {
        return getExternalFOrcHeaders(null);
    }

    public JobResult<Map<String, String>> getExternalFOrcHeaders(final String headerReference) {
        final JobResult<Map<String, String>> headers = commonHeadersProvider.provide();
        if (!headers.hasFailed() && headerReference != null) {
            headers.getSuccess().put(HEADER_REFERENCE, headerReference);
        }
        return headers;
    }
}
