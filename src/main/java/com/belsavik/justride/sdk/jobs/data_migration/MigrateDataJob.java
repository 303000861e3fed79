package com.belsavik.justride.sdk.jobs.data_migration;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.models.data_migration.MigrationData;

/**
 * Stores the device credentials a client app hands over, so the SDK logs the device in with them
 * instead of installing it again. Data without an app id or password is refused.
 */
public class MigrateDataJob implements Job<Void> {

    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    private final MigrationData migrationData;

    private MigrateDataJob(
            final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
            final MigrationData migrationData) {
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.migrationData = migrationData;
    }

    @Override
    public final JobResult<Void> execute() {
        if (migrationData.getAppId() == null || migrationData.getAppPassword() == null) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_SAVE_DATA_FAILED,
                    "The migration data needs an app id and an app password"));
        }
        return saveAppIdAndPasswordJobFactory.create(
                migrationData.getAppId(), migrationData.getAppPassword()).execute();
    }

    /**
     * Creates the job for one hand-over.
     */
    public static class Factory {

        private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;

        public Factory(final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory) {
            this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        }

        public final MigrateDataJob create(final MigrationData migrationData) {
            return new MigrateDataJob(saveAppIdAndPasswordJobFactory, migrationData);
        }
    }
}
