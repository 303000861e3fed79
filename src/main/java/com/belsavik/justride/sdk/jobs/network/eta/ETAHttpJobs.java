/*
 * Maps each ETA account, barcode, token and stored-value operation onto one call to
 * ETAHttpJob.makeRequest. It builds the path from the given ids by plain concatenation, without
 * escaping, and picks the HTTP method and API version. Authorization, headers, the URL base and
 * error wrapping are all handled inside ETAHttpJob. Each method returns that call's result
 * unchanged.
 */
package com.belsavik.justride.sdk.jobs.network.eta;

import text.UrlFormatter;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;

/**
 * Offers a facade to the ETA service.
 */
public class ETAHttpJobs {
    final private ETAHttpJob etaHttpJob;

    ETAHttpJobs(final ETAHttpJob etaHttpJob) {
        this.etaHttpJob = etaHttpJob;
    }

    public JobResult<HttpResponse> associateSmartCard(
            final String smartCardToken,
            final String accountId,
            final String body) {
        String urlPattern = "/account/" + accountId + "/associatesmartcard";

        // The first argument is used as the API version
        return etaHttpJob.makeRequest(smartCardToken, HttpMethod.PUT, urlPattern, body);
    }

    public JobResult<HttpResponse> enrolBarcodeToken(
            final String etaAuth, final String accountId, final String body) {
        String urlPattern =
                "/account/" + accountId + "/barcode";

        // The first argument is used as the API version
        return etaHttpJob
                .makeRequest(etaAuth, HttpMethod.POST, urlPattern, body);
    }

    /**
     * Sent as a GET under v1 with an empty body.
     */
    public JobResult<HttpResponse> getAllAccountTokens(final String accountId) {
        String urlPattern =
                "/account/" + accountId + "/tokens";

        return etaHttpJob
                .makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET, urlPattern, "");
    }

    public JobResult<HttpResponse> getBarcode(
            final String accountId, final Long cachedIssueVersion) {

        // A null cachedIssueVersion sends no query. A value of 42 gives ?issueVersion=42, which
        // the builder appends as is because it already starts with a question mark.
        String queryParameters = (cachedIssueVersion != null) ?
                String.format("?issueVersion=%d", cachedIssueVersion) : "";
        String urlPattern =
                "/account/" + accountId + "/barcode";

        return etaHttpJob.makeRequest(
                ETAUrlBuilder.VERSION_V1, HttpMethod.GET, urlPattern, "",
                queryParameters);
    }

    /**
     * The stored-value account id goes under /sva/ rather than /account/. The request is a GET
     * under v1 with an empty body.
     */
    public JobResult<HttpResponse> getStoredValueInfo(final String storedValueAccountId) {
        String urlPattern =
                "/sva/" + storedValueAccountId + "/balance";

        return etaHttpJob
                .makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET, urlPattern, "");
    }

    public JobResult<HttpResponse> updateTokenLabel(
            final String accountId, final String tokenId, final String body) {
        // This is the only path here built through UrlFormatter.format instead of string
        // concatenation; its result goes to makeRequest as the path.
        String urlPattern = UrlFormatter.format("/account/",
                accountId,
                "/token/",
                tokenId,
                "/label");

        // The body is sent as the PUT payload, encoded as UTF-8 by ETAHttpJob.
        return etaHttpJob.makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.PUT, urlPattern, body);
    }
}
