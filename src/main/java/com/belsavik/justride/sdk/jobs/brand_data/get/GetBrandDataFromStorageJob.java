package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Reads a brand data file of the brand data folder, with the time it was stored as its download
 * date. A file never stored fails with brand data code 106 (not loaded).
 */
public class GetBrandDataFromStorageJob {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public GetBrandDataFromStorageJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    public final JobResult<BrandData> getBrandData(final String brandDataFilename) {
        final Result<byte[]> contents = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(), brandDataFilename);
        if (contents.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    contents.getFailure()));
        }
        if (contents.getSuccess() == null) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED, brandDataFilename + " not stored"));
        }
        final Result<Date> stored = platformEncryptedFileStorage.getLastModifiedDate(
                Folder.getBrandDataFolderName(), brandDataFilename);
        if (stored.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    stored.getFailure()));
        }
        return new JobResult<>(new BrandData(
                new String(contents.getSuccess(), StandardCharsets.UTF_8), stored.getSuccess()), null);
    }
}
