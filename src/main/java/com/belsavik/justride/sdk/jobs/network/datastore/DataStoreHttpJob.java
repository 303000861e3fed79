package com.belsavik.justride.sdk.jobs.network.datastore;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.datastore.DataStoreError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;

import java.util.Map;

/**
 * Facilitates API Calls to Data Store by automatically including authorization and combining URLs
 */
public class DataStoreHttpJob {

    private final GetTokenJob getTokenJob;
    private final CommonHeadersProvider commonHeadersProvider;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final String hostname;
    private final String brandId;

    DataStoreHttpJob(final GetTokenJob getTokenJob,
            final CommonHeadersProvider commonHeadersProvider,
            final PlainHttpJob.Factory factory,
            final String hostname,
            final String brandId) {
        this.getTokenJob = getTokenJob;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = factory;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    /**
     * Maps generic Error to DataStoreError and returns as failed JobResult
     */
    private JobResult<HttpResponse> notifyError(final Error error) {
        // Every failure path in this class ends here with the same code 200, so the code alone
        // doesn't tell token, header and transport failures apart; the wrapped error keeps the
        // cause.
        DataStoreError resultError = new DataStoreError(200, error);
        return new JobResult<>(null, resultError);
    }

    /**
     * @param urlPattern - the remaining url pattern that will be added onto the base url; a
     *         leading / is added if missing
     * @param version - version number to be included in pattern
     * @param headers - headers to be included in request to data store
     * @return response from data store
     */
    public JobResult<HttpResponse> makeRequest(final String urlPattern,
            final Map<String, String> headers,
            final String version) {
        // get token for data store
        JobResult<String> getDataTokenJobResult = getTokenJob.getDataToken();

        // The token is fetched first; if it fails, no headers are read and no request is sent.
        if (getDataTokenJobResult.hasFailed()) {
            return notifyError(getDataTokenJobResult.getFailure());
        }

        final String authToken = "Bearer " + getDataTokenJobResult.getSuccess();

        // Combine the url pattern passed into this method with the hostname
        StringBuilder urlBuilder = new StringBuilder("https://");
        String urlToCall;
        // The base URL is built in the order hostname, /edge/data/v, version, /, brandId; the
        // caller's pattern is joined after brandId.
        urlBuilder.append(hostname).append("/edge/data/v").append(version).append("/");
        final String baseUrl = urlBuilder.append(brandId).toString();

        // pre-pend a / to the string if it's not added already
        if (urlPattern.startsWith("/")) {
            urlToCall = baseUrl + urlPattern;
        } else {
            urlToCall = baseUrl + "/" + urlPattern;
        }

        // Headers are read after the token, so a header failure still costs a token fetch.
        JobResult<Map<String, String>> commonHeadersJobResult = commonHeadersProvider.provide();
        if (commonHeadersJobResult.hasFailed()) {
            return notifyError(commonHeadersJobResult.getFailure());
        } else {
            // Incorporate the authData token into headers
            Map<String, String> headersCopy = commonHeadersJobResult.getSuccess();
            // The provider's map is written to directly; put replaces any Authorization value it
            // already holds.
            headersCopy.put("Authorization", authToken);

            // Construction plain http job
            JobResult<HttpResponse> plainHttpJobResult = plainHttpJobFactory
                    .create(urlToCall, HttpMethod.GET, headersCopy, headers, new byte[]{})
                    .execute();

            if (plainHttpJobResult.hasFailed()) {
                return notifyError(plainHttpJobResult.getFailure());
            }

            // On success the job's own result is returned unchanged.
            return plainHttpJobResult;
        }
    }
}
