package com.belsavik.justride.sdk.jobs.brand_data.update;

import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Gives the SDK the stations data the app ships with, for use until data is downloaded: it counts
 * as the oldest data, so stored or downloaded data is never replaced by it. It is stored only when
 * no stations data is stored yet.
 */
public class SetInitialStationsDataJob {

    private final StationsRepository stationsRepository;
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public SetInitialStationsDataJob(final StationsRepository stationsRepository,
                                     final PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.stationsRepository = stationsRepository;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    public final JobResult<Void> setInitialStationsData(final String stationsData) {
        final Result<Boolean> stored = platformEncryptedFileStorage.containsFile(
                Folder.getBrandDataFolderName(), BrandDataFileNames.getStationsFileName());
        if (stored.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    stored.getFailure()));
        }
        if (Boolean.TRUE.equals(stored.getSuccess())) {
            return new JobResult<>(null, null);
        }
        final JobResult<Void> held = stationsRepository.setStationsData(
                new BrandData(stationsData, new Date(1)));
        if (held.hasFailed()) {
            return held;
        }
        final Result<Void> saved = platformEncryptedFileStorage.saveFileContents(
                Folder.getBrandDataFolderName(), BrandDataFileNames.getStationsFileName(),
                stationsData.getBytes(StandardCharsets.UTF_8));
        if (saved.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    saved.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
