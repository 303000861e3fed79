/*
 * Loads fare block data, parses it from JSON and keeps the newest copy in memory together with its
 * download date. First access reads local storage, with an optional network fallback.
 * refreshFareBlocksIfOld fetches from the network when nothing is loaded or the cached copy is
 * more than a day old. Both load paths go through readFareBlocksData into the synchronized
 * setCachedData, which accepts only data newer than the cache. Failures come back as JobResult
 * errors, and only the async refresh logs them.
 */
package com.belsavik.justride.sdk.jobs.fare_blocks;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import org.json.JSONException;

public class FareBlocksRepository {
    /**
     * One day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    static final Long FARE_BLOCKS_DATA_VALIDITY_DURATION_MILLIS = 24 * 60 * 60 * 1000L;

    private final GetBrandDataFromStorageJob getFareBlocksFromStorageJob;
    private final JsonConverter jsonConverter;
    private final CurrentTimeProvider currentTimeProvider;
    private final PlatformJobExecutor jobExecutor;
    private final ErrorLogger errorLogger;
    /**
     * Download date of the cached data, where epoch zero means nothing is loaded yet; it and
     * fareBlocks are written together only in setCachedData.
     */
    private volatile Date downloadDate;

    private final GetBrandDataFromNetworkJob getFareBlocksFromNetworkJob;
    private volatile FareBlocks fareBlocks;

    public FareBlocksRepository(
            final GetBrandDataFromStorageJob getFareBlocksFromStorageJob,
            final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            final JsonConverter jsonConverter,
            final CurrentTimeProvider currentTimeProvider,
            final PlatformJobExecutor jobExecutor,
            final ErrorLogger errorLogger
    ) {
        this.getFareBlocksFromStorageJob = getFareBlocksFromStorageJob;
        this.jsonConverter = jsonConverter;
        this.currentTimeProvider = currentTimeProvider;
        this.jobExecutor = jobExecutor;
        this.errorLogger = errorLogger;
        this.downloadDate = new Date(0);
        // The network job is created once per repository, bound to the fare blocks endpoint, the
        // brand data folder and the fare blocks file name.
        this.getFareBlocksFromNetworkJob = getBrandDataFromNetworkJobFactory.create(
                BrandDataEndpoint.FARE_BLOCKS,
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getFareBlocksFileName()
        );
    }

    private JobResult<Void> getFareBlocksFromLocalStorage() {
        JobResult<BrandData> brandDataResult = getFareBlocksFromStorageJob
                .getBrandData(BrandDataFileNames.getFareBlocksFileName());
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        }
        return readFareBlocksData(brandDataResult.getSuccess());
    }

    private JobResult<Void> getFareBlocksFromNetwork() {
        JobResult<BrandData> brandDataResult = getFareBlocksFromNetworkJob.execute();
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        }
        return readFareBlocksData(brandDataResult.getSuccess());
    }

    /**
     * Data expires once its age strictly exceeds one day. Downloaded at 10,000 and now 86,410,000
     * gives an age of 86,400,000, which is still valid, and one millisecond later it has expired.
     * With nothing loaded the date is zero, so age equals the current time and counts as expired.
     */
    private boolean hasFareBlocksDataExpired() {
        long ageInMillis = currentTimeProvider.provide() - downloadDate.getTime();

        return (ageInMillis > FARE_BLOCKS_DATA_VALIDITY_DURATION_MILLIS);
    }

    /**
     * Loads only while nothing is cached (download date at or before epoch zero); once data is
     * cached it returns success without I/O. Storage is tried first, and the network only when
     * storage fails and fetchFromNetworkInitially is true. A network failure is wrapped with the
     * network-loading code, and a storage failure without fallback with the storage-loading code.
     */
    private JobResult<Void> initFareBlocks(boolean fetchFromNetworkInitially) {
        if (downloadDate.getTime() <= 0L) {
            JobResult<Void> getFareBlocksFromLocalStorageJobResult = getFareBlocksFromLocalStorage();
            if (getFareBlocksFromLocalStorageJobResult.hasFailed()) {
                if (fetchFromNetworkInitially) {
                    JobResult<Void> getFareBlocksFromNetworkJobResult = getFareBlocksFromNetwork();
                    if (getFareBlocksFromNetworkJobResult.hasFailed()) {
                        return notifyError(
                                BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_NETWORK,
                                getFareBlocksFromNetworkJobResult.getFailure()
                        );
                    }
                } else {
                    return notifyError(
                            BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE,
                            getFareBlocksFromLocalStorageJobResult.getFailure()
                    );
                }
            }
        }

        return new JobResult<>(null, null);
    }

    private JobResult<Void> notifyError(Integer brandDataErrorCode) {
        Error error = new BrandDataError(brandDataErrorCode);
        return new JobResult<>(null, error);
    }

    /**
     * Errors already in the brand_data domain pass through unchanged; any other error becomes the
     * cause of a new BrandDataError with a generic message, so callers see one domain.
     */
    private JobResult<Void> notifyUnexpectedError(Error error) {
        if (error.getDomain().equals("brand_data")) {
            return new JobResult<>(null, error);
        }

        error = new BrandDataError(
                Integer.valueOf(900),
                "Unexpected error",
                error
        );

        return new JobResult<>(null, error);
    }

    /**
     * A JSON parse failure becomes a JsonError and then goes through notifyUnexpectedError; the
     * local downloadDate shadows the field and carries the date supplied with the brand data.
     */
    private JobResult<Void> readFareBlocksData(BrandData brandData) {
        final String data = brandData.getData();
        Date downloadDate = brandData.getDownloadDate();

        try {
            FareBlocks fareBlocks = jsonConverter.convert(
                    data,
                    FareBlocks.class
            );

            return setCachedData(fareBlocks, downloadDate);

        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }
    }

    /**
     * Synchronized so that a concurrent load cannot interleave with the compare-and-write of
     * fareBlocks and downloadDate. The age check comes before the null check: data that is not
     * newer, null or not, returns success with the cache untouched, while newer but null data
     * fails with the updating code.
     */
    private synchronized JobResult<Void> setCachedData(FareBlocks fareBlocks, Date downloadDate) {
        if (downloadDate.getTime() <= this.downloadDate.getTime()) {
            // Don't cache data which isn't newer than the data we already have
            return new JobResult<>(null, null);
        }

        if (fareBlocks == null) {
            return notifyError(BrandDataError.CODE_FAILED_UPDATING_FARE_BLOCKS);
        }

        this.fareBlocks = fareBlocks;
        this.downloadDate = downloadDate;
        return new JobResult<>(null, null);
    }

    /**
     * The first call may block on a network fetch if storage has no data.
     */
    public JobResult<FareBlocks> getFareBlocks() {
        JobResult<Void> jobResult = initFareBlocks(true);
        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        }
        return new JobResult<>(fareBlocks, null);
    }

    /**
     * Never touches the network, so if storage has nothing on first use it fails with the
     * storage-loading code; FareBlocksMatcherJob uses this path and treats that failure as letting
     * the ticket through.
     */
    public JobResult<FareBlocks> getFareBlocksInstantly() {
        JobResult<Void> jobResult = initFareBlocks(false);
        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        }
        return new JobResult<>(fareBlocks, null);
    }

    /**
     * An initial storage failure is not returned; it only triggers the network fetch, whose
     * failure notifyUnexpectedError then normalizes. If cached data is still fresh, no network
     * call is made.
     */
    JobResult<Void> refreshFareBlocksIfOld() {
        JobResult<Void> jobResult = initFareBlocks(false);
        if (jobResult.hasFailed() || hasFareBlocksDataExpired()) {
            jobResult = getFareBlocksFromNetwork();
            if (jobResult.hasFailed()) {
                return notifyUnexpectedError(jobResult.getFailure());
            }
        }

        return new JobResult<>(null, null);
    }

    /**
     * Runs the refresh on the executor and logs any failure from a background-thread callback; the
     * caller gets no result.
     */
    public void refreshFareBlocksIfOldAsync() {
        jobExecutor.execute(
                this::refreshFareBlocksIfOld,
                CallBackOn.BACKGROUND_THREAD,
                result -> {
                    if (result.hasFailed()) {
                        errorLogger.logSDKError(result.getFailure());
                    }
                }
        );
    }

    /**
     * Keeps the storage or network failure as the cause, so it stays visible beneath the brand
     * data code.
     */
    private JobResult<Void> notifyError(Integer brandDataErrorCode, Error cause) {
        Error error = new BrandDataError(brandDataErrorCode, cause);
        return new JobResult<>(null, error);
    }
}
