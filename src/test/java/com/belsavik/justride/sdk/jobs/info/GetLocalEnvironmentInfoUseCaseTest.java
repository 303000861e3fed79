package com.belsavik.justride.sdk.jobs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.CurrentDateProvider;
import com.belsavik.justride.sdk.helpers.LocaleProvider;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.justride.sdk.platform.info.AndroidInfo;
import com.belsavik.justride.sdk.platform.storage.AndroidCredentialStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's local environment info: app, device, locale and the saved app id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetLocalEnvironmentInfoUseCaseTest {

    /** Device file storage held in memory for the test. */
    static final class MemoryFileStorage implements PlatformEncryptedFileStorage {
        final Map<String, byte[]> files = new HashMap<>();

        @Override
        public Result<byte[]> getFileContents(final String folder, final String filename) {
            return new Result<>(files.get(folder + "/" + filename), null);
        }

        @Override
        public Result<Void> saveFileContents(final String folder, final String filename,
                final byte[] contents) {
            files.put(folder + "/" + filename, contents);
            return new Result<>(null, null);
        }

        @Override
        public Result<Void> deleteFile(final String folder, final String filename) {
            files.remove(folder + "/" + filename);
            return new Result<>(null, null);
        }

        @Override
        public Result<Boolean> containsFile(final String folder, final String filename) {
            return new Result<>(files.containsKey(folder + "/" + filename), null);
        }

        @Override
        public Result<Date> getLastModifiedDate(final String folder, final String filename) {
            return new Result<>(null, null);
        }
    }

    @Test
    public void collectsAppDeviceAndSavedAppId() {
        final Application application = RuntimeEnvironment.getApplication();
        final AndroidCredentialStorage credentials =
                new AndroidCredentialStorage(new MemoryFileStorage());
        final AndroidInfo platformInfo = new AndroidInfo(application,
                new AndroidDeviceIdSupplier(application), "brand", "uat");
        final GetLocalEnvironmentInfoUseCase useCase = new GetLocalEnvironmentInfoUseCase(
                new CurrentCalendarProvider(), new GetAppIdJob(credentials),
                new LocaleProvider(), platformInfo, new CurrentDateProvider());
        Locale.setDefault(Locale.UK);

        assertNull(useCase.execute().getSuccess().getAppId());
        assertFalse(new SaveAppIdAndPasswordJob.Factory(credentials).create("app-1", "pw")
                .execute().hasFailed());

        final JobResult<LocalEnvironmentInfo> result = useCase.execute();
        final LocalEnvironmentInfo info = result.getSuccess();
        assertEquals("app-1", info.getAppId());
        assertEquals("brand", info.getBrandId());
        assertEquals("uat", info.getBuildStage());
        assertEquals("en_GB", info.getLocale());
        assertEquals("Android " + Build.VERSION.RELEASE, info.getPlatformName());
        assertEquals(application.getPackageName() + "/" + platformInfo.getAppVersion() + " JustRideSDK/11.2.0 Android/"
                + Build.VERSION.RELEASE, info.getUserAgent());
    }
}
