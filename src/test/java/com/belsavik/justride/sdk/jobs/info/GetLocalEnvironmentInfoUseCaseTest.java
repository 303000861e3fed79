package com.belsavik.justride.sdk.jobs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.belsavik.justride.sdk.MemoryFileStorage;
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

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's local environment info: app, device, locale and the saved app id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetLocalEnvironmentInfoUseCaseTest {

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
        final Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            checkInfo(useCase, credentials, platformInfo, application);
        } finally {
            Locale.setDefault(deviceLocale);
        }
    }

    private static void checkInfo(final GetLocalEnvironmentInfoUseCase useCase,
            final AndroidCredentialStorage credentials, final AndroidInfo platformInfo,
            final Application application) {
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
