/*
 * Runs three storage migration jobs in a fixed order on a background thread and lets a caller
 * block until they finish. The FutureTask returns the first exception instead of throwing it,
 * which skips the remaining jobs.
 */
package com.belsavik.justride.sdk.platform.storage

import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

internal class FileStorageMigrationExecutor(
    private val migrateToJustrideFolderJob: MigrateToJustrideFolderJob,
    private val migrateMasterKeyJob: MigrateMasterKeyJob,
    private val migrateToGcmEncryptionJob: MigrateToGcmEncryptionJob
) {
    private val migrationFutureTask: FutureTask<Exception?> = FutureTask {
        try {
            migrateToJustrideFolderJob.migrate()
            migrateMasterKeyJob.migrate()
            migrateToGcmEncryptionJob.migrate()
            null
        } catch (exception: Exception) {
            exception
        }
    }

    /**
     * Must be called before waitForMigrationToFinish, whose get blocks until the task has run. A
     * FutureTask runs at most once, so repeated calls do not rerun the jobs.
     */
    fun startAsyncMigration() {
        Executors.newSingleThreadExecutor().execute(migrationFutureTask)
    }

    @Throws(
        FileStorageException::class
    )
    fun waitForMigrationToFinish() {
        try {
            migrationFutureTask.get()?.let {
                throw it
            }
        } catch (exception: Exception) {
            // The returned migration exception is thrown inside the try, so it lands here along
            // with any failure from get, and each is wrapped in FileStorageException.
            throw FileStorageException("Failed storage migration", exception)
        }
    }
}
