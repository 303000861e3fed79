package com.belsavik.justride.sdk.jobs.authentication.get;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.DeviceAccountFilenames;
import com.belsavik.justride.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Reads the app id and password the device was installed with; before installation (either
 * missing) the result is a success holding null.
 */
public class GetDeviceAccountJob implements Job<GetDeviceAccountJob.DeviceAccount> {

    private final PlatformCredentialStorage credentialStorage;

    public GetDeviceAccountJob(final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Override
    public final JobResult<DeviceAccount> execute() {
        final Result<String> appId =
                credentialStorage.getValueForKey(DeviceAccountFilenames.APP_ID.fileName);
        final Result<String> password = appId.hasFailed() ? appId
                : credentialStorage.getValueForKey(DeviceAccountFilenames.APP_PASSWORD.fileName);
        if (password.hasFailed()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    "Failed reading the device account", password.getFailure()));
        }
        if (appId.getSuccess() == null || password.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        return new JobResult<>(new DeviceAccount(appId.getSuccess(), password.getSuccess()), null);
    }

    /**
     * App id and password of an installed device.
     */
    public static final class DeviceAccount {
        private final String appId;
        private final String password;

        DeviceAccount(final String appId, final String password) {
            this.appId = appId;
            this.password = password;
        }

        public String getAppId() {
            return appId;
        }

        public String getPassword() {
            return password;
        }
    }
}
