package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Downloads one brand data file (https://HOST/edge/brand-data/BRAND/ENDPOINT) and stores it under
 * its file name, downloaded now. A status other than 200 is an HttpError cause; every failure is
 * brand data code 200 (underlying network error) or 900.
 */
public class GetBrandDataFromNetworkJob {

    private final Factory factory;
    private final BrandDataEndpoint endpoint;
    private final String folder;
    private final String filename;

    private GetBrandDataFromNetworkJob(final Factory factory, final BrandDataEndpoint endpoint,
                                       final String folder, final String filename) {
        this.factory = factory;
        this.endpoint = endpoint;
        this.folder = folder;
        this.filename = filename;
    }

    public final JobResult<BrandData> execute() {
        final JobResult<Map<String, String>> headers = factory.commonHeadersProvider.provide();
        if (headers.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    headers.getFailure()));
        }
        final JobResult<HttpResponse> response = factory.plainHttpJobFactory.create(
                "https://" + factory.hostname + "/edge/brand-data/" + factory.brandId + "/"
                        + endpoint.getPath(),
                endpoint.getHttpMethod(), headers.getSuccess(), Collections.emptyMap(),
                new byte[0]).execute();
        if (response.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(200, "Underlying network error.",
                    response.getFailure()));
        }
        final byte[] body = response.getSuccess().getResponseBody();
        if (response.getSuccess().getStatusCode() != 200) {
            return new JobResult<>(null, new BrandDataError(200, "Underlying network error.",
                    new HttpError(response.getSuccess().getStatusCode(),
                            new String(body, StandardCharsets.UTF_8))));
        }
        final Result<Void> saved =
                factory.platformEncryptedFileStorage.saveFileContents(folder, filename, body);
        if (saved.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    saved.getFailure()));
        }
        return new JobResult<>(new BrandData(new String(body, StandardCharsets.UTF_8),
                new Date(factory.currentTimeProvider.provide())), null);
    }

    /**
     * Holds what every download shares; each call binds one endpoint and the file it is stored in.
     */
    public static class Factory {

        private final PlainHttpJob.Factory plainHttpJobFactory;
        private final CommonHeadersProvider commonHeadersProvider;
        private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
        private final CurrentTimeProvider currentTimeProvider;
        private final String hostname;
        private final String brandId;

        public Factory(final PlainHttpJob.Factory plainHttpJobFactory,
                       final CommonHeadersProvider commonHeadersProvider,
                       final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                       final CurrentTimeProvider currentTimeProvider,
                       final String hostname, final String brandId) {
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.commonHeadersProvider = commonHeadersProvider;
            this.platformEncryptedFileStorage = platformEncryptedFileStorage;
            this.currentTimeProvider = currentTimeProvider;
            this.hostname = hostname;
            this.brandId = brandId;
        }

        public final GetBrandDataFromNetworkJob create(final BrandDataEndpoint endpoint,
                                                       final String folder, final String filename) {
            return new GetBrandDataFromNetworkJob(this, endpoint, folder, filename);
        }
    }
}
