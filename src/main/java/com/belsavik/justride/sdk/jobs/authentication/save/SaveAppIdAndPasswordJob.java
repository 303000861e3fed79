/*
 * Writes an app ID and its password into platform credential storage under two fixed keys, app ID
 * first and password second. It stops at the first write that fails and returns a StorageError
 * whose code says which write failed, with the storage failure as its cause. If the password write
 * fails, the app ID written just before it stays in storage. Jobs are built only through the
 * nested Factory, which holds one storage instance and hands it to each job along with the two
 * values.
 */
package com.belsavik.justride.sdk.jobs.authentication.save;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Saves an appId and an appId password.
 */
public class SaveAppIdAndPasswordJob implements Job<Void> {

    private final PlatformCredentialStorage credentialStorage;
    private final String appId;
    private final String appIdPassword;

    /**
     * Builds a failed result: the success value is null and the failure is a StorageError that
     * wraps the storage layer's own error.
     */
    private JobResult<Void> notifyError(Integer code, String message, com.belsavik.justride.sdk.error.Error error) {
        StorageError storageError = new StorageError(code, message, error);
        return new JobResult(null, storageError);
    }

    @Override
    public JobResult<Void> execute() {
        Result<Void> appIdResult =
            credentialStorage.saveValueForKey(DeviceAccountFilenames.APP_ID.fileName, appId);
        if (appIdResult.hasFailed()) {
            return notifyError(
                StorageError.CODE_SAVE_APP_ID_FAILED,
                "Failed saving the App ID",
                appIdResult.getFailure()
            );
        }
        // Reached only after the app ID write succeeded, so a password failure is reported with
        // its own code and not confused with the first write.
        Result<Void> appIdPasswordResult =
            credentialStorage.saveValueForKey(DeviceAccountFilenames.APP_PASSWORD.fileName, appIdPassword);
        if (appIdPasswordResult.hasFailed()) {
            return notifyError(
                StorageError.CODE_SAVE_APP_PASSWORD_FAILED,
                "Failed saving the App Password",
                appIdPasswordResult.getFailure()
            );
        }
        // A null success value with no failure is how a Void job reports success.
        return new JobResult<>(null, null);
    }

    /**
     * Private, so every instance comes from Factory.create with the factory's shared storage.
     */
    private SaveAppIdAndPasswordJob(
        PlatformCredentialStorage credentialStorage,
        String appId,
        String appIdPassword
    ) {
        this.credentialStorage = credentialStorage;
        this.appId = appId;
        this.appIdPassword = appIdPassword;
    }

    public static class Factory {

        private final PlatformCredentialStorage credentialStorage;

        public Factory(PlatformCredentialStorage credentialStorage) {
            this.credentialStorage = credentialStorage;
        }

        public SaveAppIdAndPasswordJob create(String appId, String appIdPassword) {
            return new SaveAppIdAndPasswordJob(
                credentialStorage,
                appId,
                appIdPassword
            );
        }

    }

}
