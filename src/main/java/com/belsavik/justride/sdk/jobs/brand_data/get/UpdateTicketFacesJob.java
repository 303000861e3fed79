/*
 * Downloads one brand's universal ticket templates zip at most once per 24-hour window and stores
 * it, using HTTP conditional requests to skip unchanged bundles. updateTicketFaces reads the saved
 * TicketFaceMetadata, which holds the last Last-Modified header value and the last check time.
 * Only when that check is more than 24 hours old does it send a GET with the common headers plus
 * If-Modified-Since. A 304 response only refreshes the check time. Any other status that the HTTP
 * job does not report as a failure overwrites the stored zip and then saves new metadata. The
 * stored zip is the file UnzipTicketFacesJob later reads.
 */
package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.Map;

/**
 * Job for getting Universal Ticket templates from the back end.
 */
public class UpdateTicketFacesJob {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int, so computing it in int arithmetic
     * before widening to long does not overflow.
     */
    private static final long MILLIS_PER_24_HOURS = 24 * 60 * 60 * 1000;

    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final String hostname;
    private final String brandId;
    /**
     * Persists the Last-Modified value and the last-checked time between runs; it is the only
     * state this job carries across calls.
     */
    private final TicketFaceMetadataStore ticketFaceMetadataStore;
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final ApiEntitlements apiEntitlements;
    private final CurrentTimeProvider currentTimeProvider;
    private final CommonHeadersProvider commonHeadersProvider;

    /**
     * Create an {@link UpdateTicketFacesJob}.
     *
     * @param plainHttpJobFactory the factory for creating a {@link PlainHttpJob}
     * @param hostname the hostname to append to the URL
     * @param brandId the brandId
     * @param ticketFaceMetadataStore the {@link TicketFaceMetadataStore}
     * @param platformEncryptedFileStorage the {@link PlatformEncryptedFileStorage}
     * @param currentTimeProvider the current time provider
     * @param commonHeadersProvider job providing common request headers
     */
    public UpdateTicketFacesJob(
            final PlainHttpJob.Factory plainHttpJobFactory,
            final String hostname,
            final String brandId,
            final TicketFaceMetadataStore ticketFaceMetadataStore,
            final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            final ApiEntitlements apiEntitlements,
            final CurrentTimeProvider currentTimeProvider,
            final CommonHeadersProvider commonHeadersProvider) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.hostname = hostname;
        this.brandId = brandId;
        this.ticketFaceMetadataStore = ticketFaceMetadataStore;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.apiEntitlements = apiEntitlements;
        this.currentTimeProvider = currentTimeProvider;
        this.commonHeadersProvider = commonHeadersProvider;
    }

    /**
     * Wraps every failure under the update code, keeping the specific error as its cause.
     */
    private JobResult<Void> notifyError(final Error error) {
        final BrandDataError brandDataError =
                new BrandDataError(BrandDataError.CODE_FAILED_UPDATING_TICKET_FACES, error);

        return new JobResult<>(null, brandDataError);
    }

    /**
     * Update the ticket faces.
     *
     * @return a result object containing a JobResult object. If the JobResult does not have the
     *         failed flag set, it means it was successful. Otherwise it contains an {@link
     *         BrandDataError} detailing what went wrong.
     */
    public JobResult<Void> updateTicketFaces() {
        // Without the universal ticket entitlement, the job returns success without reading
        // metadata or touching the network.
        if (!apiEntitlements.hasUniversalTicket()) {
            return new JobResult<>(null, null);
        }

        final JobResult<TicketFaceMetadata> ticketFaceMetadataResult =
                ticketFaceMetadataStore.getTicketFaceMetadata();

        final long now = currentTimeProvider.provide();

        final String lastModified;
        final long lastChecked;

        // When no metadata can be read, lastModified is null and lastChecked is 0, which forces a
        // full unconditional download on this run, because 0 is older than now minus 24 hours for
        // any current epoch time.
        if (!ticketFaceMetadataResult.hasFailed()) {
            lastModified = ticketFaceMetadataResult.getSuccess().getLastModified();
            lastChecked = ticketFaceMetadataResult.getSuccess().getLastChecked();
        } else {
            lastModified = null;
            lastChecked = 0;
        }

        // More than 24 hours must have passed. For example, with lastChecked 1,000,000 and now
        // 87,400,000 the threshold is 1,000,000, so no request is made; one millisecond later, the
        // download runs. Inside the window the method skips straight to success.
        if (lastChecked < (now - MILLIS_PER_24_HOURS)) {
            final JobResult<Map<String, String>> provideCommonHeadersResult =
                    commonHeadersProvider.provide();
            if (provideCommonHeadersResult.hasFailed()) {
                return notifyError(provideCommonHeadersResult.getFailure());
            }

            // The map returned by the headers provider is changed in place, so it must be mutable.
            final Map<String, String> requestHeaders = provideCommonHeadersResult.getSuccess();
            requestHeaders.put("Content-Type", "application/zip");

            // Sends the server's own earlier Last-Modified string back unchanged, so the server
            // can answer 304 when nothing has changed.
            if (lastModified != null) {
                // Set "If-Modified-Since" header to the "Last-Modified" we got from response
                requestHeaders.put("If-Modified-Since", lastModified);
            }

            // The brand id is inserted into the path as given, without encoding.
            final String zipUrl =
                    "https://" + hostname + "/edge/universal-tickets/" + brandId + ".zip";

            // A GET with no query parameters and an empty body.
            final PlainHttpJob plainHttpJob =
                    plainHttpJobFactory.create(
                            zipUrl,
                            HttpMethod.GET,
                            requestHeaders,
                            Collections.emptyMap(),
                            new byte[0]);

            final JobResult<HttpResponse> httpResponseResult = plainHttpJob.execute();

            if (httpResponseResult.hasFailed()) {
                return notifyError(httpResponseResult.getFailure());
            }

            // A 304 means the server copy has not changed since If-Modified-Since, so the zip on
            // disk is kept and only the check time moves forward, which delays the next request by
            // another 24 hours.
            if (httpResponseResult.getSuccess().getStatusCode() == 304) {
                // just store the last checked date
                final TicketFaceMetadata newTicketFaceMetadata =
                        new TicketFaceMetadata(lastModified, now);

                final JobResult<Void> storeTicketFaceMetadataResult =
                        ticketFaceMetadataStore.saveTicketFaceMetadata(newTicketFaceMetadata);

                if (storeTicketFaceMetadataResult.hasFailed()) {
                    return notifyError(storeTicketFaceMetadataResult.getFailure());
                }
            } else {
                // The zip is written first and the metadata only after that succeeds, so saved
                // metadata never records a check whose download was not stored.
                final Result<Void> storeResult =
                        platformEncryptedFileStorage.saveFileContents(
                                Folder.getBrandDataFolderName(),
                                BrandDataFileNames.getTicketFaceZipFileName(),
                                httpResponseResult.getSuccess().getResponseBody());

                if (storeResult.hasFailed()) {
                    return notifyError(storeResult.getFailure());
                }

                final String newLastModified;

                // If the response has no Last-Modified header, the previous value is kept; when
                // that value is null, the next request goes out without If-Modified-Since.
                if (httpResponseResult.getSuccess().getHeaders().
                                containsKey("Last-Modified")) {
                    newLastModified = httpResponseResult
                            .getSuccess()
                            .getHeaders()
                            .get("Last-Modified");
                } else {
                    // expected header not present on response
                    // -> just store last checked date and hanging on to old last modified.
                    newLastModified = lastModified;
                }

                // now was read before the request and becomes the new last-checked time.
                final TicketFaceMetadata newTicketFaceMetadata =
                        new TicketFaceMetadata(newLastModified, now);

                final JobResult<Void> storeTicketFaceMetadataResult =
                        ticketFaceMetadataStore.saveTicketFaceMetadata(newTicketFaceMetadata);

                if (storeTicketFaceMetadataResult.hasFailed()) {
                    return notifyError(storeTicketFaceMetadataResult.getFailure());
                }
            }
        }

        // Reached both when the 24-hour window skipped the download and after a successful update,
        // so success does not say whether anything was fetched.
        return new JobResult<>(null, null);
    }

}
