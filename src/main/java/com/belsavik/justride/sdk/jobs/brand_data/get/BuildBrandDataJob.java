package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.util.Date;

/**
 * Job for creating a {@link BrandData}.
 */
public class BuildBrandDataJob {
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public BuildBrandDataJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    /**
     * Errors already in the "brand_data" domain pass through unchanged. Errors from any other
     * domain are wrapped as code 900 with the original kept as the cause, so callers only ever
     * receive brand data errors.
     */
    private JobResult<BrandData> notifyError(final Error error) {
        if (error.getDomain().equals("brand_data")) {
            return new JobResult<>(null, error);
        } else {
            final BrandDataError brandDataError = new BrandDataError(
                    900,
                    "Unexpected error",
                    error);
            return new JobResult<>(null, brandDataError);
        }
    }

    /**
     * Build a {@link BrandData} for the given {@code brandId}. Check if a brand data file exists
     * for the given {@code brandId} by calling
     * {@link PlatformEncryptedFileStorage#getLastModifiedDate(String, String)} and if it exist use
     * the last modified date to build a {@link BrandData}.
     *
     * @param brandId the brand id
     * @param brandDataFilename the name of the brand data json file for the given brand id
     * @return a {@link JobResult} holding either an {@link Error} if {@link BrandData} could not be
     * built or the {@link BrandData}
     */
     public JobResult<BrandData> buildBrandData(String brandId, String brandDataFilename) {
        final Result<Date> lastModifiedDateResult =
                platformEncryptedFileStorage.getLastModifiedDate(
                        Folder.getBrandDataFolderName(),
                        brandDataFilename);

        // Any storage failure ends the job without building a BrandData. That includes a missing
        // file if the storage reports it as a failure.
        if (lastModifiedDateResult.hasFailed()) {
            return notifyError(lastModifiedDateResult.getFailure());
        }

        final Date lastModified = lastModifiedDateResult.getSuccess();
        // BrandData carries only the id and the file's modification time. The file contents are
        // not read here.
        final BrandData brandData = new BrandData(brandId, lastModified);

        return new JobResult<>(brandData, null);
    }
}
