/*
 * Gathers a snapshot of app, device, locale, time and SDK details into a LocalEnvironmentInfo.
 * execute first obtains the app id, then the current calendar and the device id from the platform.
 * Only when both jobs succeed does it fill the builder, using the two private helpers for the
 * locale identifier and the user agent string. An app id failure is wrapped as an SDKInfoError,
 * while a device id failure is returned as the platform reported it.
 */
package com.belsavik.justride.sdk.jobs.info.get;

import com.belsavik.justride.sdk.error.sdk_info.SDKInfoError;
import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.CurrentDateProvider;
import com.belsavik.justride.sdk.helpers.LocaleProvider;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.justride.sdk.platform.info.PlatformInfo;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.util.Calendar;
import java.util.Locale;

public class GetLocalEnvironmentInfoUseCase {
    private final CurrentCalendarProvider currentCalendarProvider;
    private final GetAppIdJob getAppIdJob;
    private final LocaleProvider localeProvider;
    private final PlatformInfo platformInfo;
    private final CurrentDateProvider currentDateProvider;

    public GetLocalEnvironmentInfoUseCase(
        final CurrentCalendarProvider currentCalendarProvider,
        final GetAppIdJob getAppIdJob,
        final LocaleProvider localeProvider,
        final PlatformInfo platformInfo,
        final CurrentDateProvider currentDateProvider
    ) {
        this.currentCalendarProvider = currentCalendarProvider;
        this.getAppIdJob = getAppIdJob;
        this.localeProvider = localeProvider;
        this.platformInfo = platformInfo;
        this.currentDateProvider = currentDateProvider;
    }

    /**
     * Joins the language and the upper-cased country with an underscore. For example, language
     * "en" with country "gb" gives "en_GB", and an empty country leaves just "en".
     */
    private String getLocaleIdentifier() {
        final Locale locale = localeProvider.provide();
        final StringBuilder localeBuilder = new StringBuilder(locale.getLanguage());

        if (StringUtils.isNotEmpty(locale.getCountry())) {
            localeBuilder.append("_");
            localeBuilder.append(locale.getCountry().toUpperCase());
        }

        return localeBuilder.toString();
    }

    /**
     * For client "app", app version "3.1" and platform "Android" version "14", this gives "app/3.1
     * JustRideSDK/11.2.0 Android/14". The SDK version literal is repeated in setSdkVersion below,
     * so the two must be changed together to stay consistent.
     */
    private String getUserAgent() {
        return String.format(
            "%s/%s JustRideSDK/%s %s/%s",
            platformInfo.getClientId(),
            platformInfo.getAppVersion(),
            "11.2.0",
            platformInfo.getPlatformName(),
            platformInfo.getPlatformVersion()
        );
    }

    public JobResult<LocalEnvironmentInfo> execute() {
        final JobResult<String> getAppIdResult = getAppIdJob.execute();
        // The app id is fetched first, so its failure returns before the platform is ever asked
        // for a device id. The error uses a fixed code and keeps the failure as its cause.
        if (getAppIdResult.hasFailed()) {
            return new JobResult<>(null, new SDKInfoError(
                900,
                "Unexpected error",
                getAppIdResult.getFailure()
            ));
        }
        
        // Only the time zone ID of this calendar is used; the device date itself comes from the
        // separate date provider.
        Calendar currentCalendar = currentCalendarProvider.provide();

        final Result<String> deviceIdResult = platformInfo.getDeviceId();
        if (deviceIdResult.hasFailed()) {
            // The platform's failure object is returned directly rather than wrapped in an
            // SDKInfoError, so callers may see a different error type than for an app id failure.
            return new JobResult<>(null, deviceIdResult.getFailure());
        }

        final LocalEnvironmentInfo localEnvironmentInfo = new LocalEnvironmentInfo.Builder()
            .setAppBuildNumber(platformInfo.getAppBuildNumber())
            .setAppId(getAppIdResult.getSuccess())
            .setAppVersion(platformInfo.getAppVersion())
            .setBrandId(platformInfo.getBrandId())
            .setBuildStage(platformInfo.getServerEnvironment())
            .setClientId(platformInfo.getClientId())
            .setDeviceId(deviceIdResult.getSuccess())
            .setDeviceModel(platformInfo.getDeviceModel())
            .setLocale(getLocaleIdentifier())
            .setPlatformName(platformInfo.getPlatformNameAndVersion())
            .setSdkVersion("11.2.0")
            .setDeviceDate(currentDateProvider.provide())
            .setDeviceTimeZone(currentCalendar.getTimeZone().getID())
            .setUserAgent(getUserAgent())
            .build();

        return new JobResult<>(localEnvironmentInfo, null);
    }
}
