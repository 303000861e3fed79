package com.belsavik.justride.sdk.jobs.authentication.get;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Reads the app id that the device installation saved. Before the device is installed the result
 * is a success holding null.
 */
public class GetAppIdJob implements Job<String> {

    private final PlatformCredentialStorage credentialStorage;

    public GetAppIdJob(final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Override
    public final JobResult<String> execute() {
        final Result<String> appId =
                credentialStorage.getValueForKey(DeviceAccountFilenames.APP_ID.fileName);
        if (appId.hasFailed()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    "Failed reading the App ID", appId.getFailure()));
        }
        return new JobResult<>(appId.getSuccess(), null);
    }
}
