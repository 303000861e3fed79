/*
 * Collects SDK and app errors, drops those that report lost network connectivity, and posts the
 * rest as one JSON batch to a logging endpoint. The public entry points check that setUp has run,
 * then hand the list to logErrorAsync, which runs logError on the job executor. logError reads
 * local environment info and builds shared environment details and common headers. It then wraps
 * each error with the device date and a fresh UUID, serializes the batch, and sends it through the
 * encrypting HTTP job. Each failure on that path ends the call quietly, so logging never throws to
 * callers, and until setUp runs every log call is a no-op.
 */
package com.belsavik.justride.sdk.jobs.error_logging;

import text.UrlFormatter;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.error_logging.EnvironmentDetails;
import com.belsavik.justride.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.justride.sdk.internal.models.error_logging.ErrorLoggerRequestBody;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.justride.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ErrorLogger {
    /**
     * Sent as the index field of every ErrorForLogging record.
     */
    private static final String ERROR_LOGGING_INDEX = "retail-sdk.error-logs";

    /**
     * Reporter tags: logSDKError, logSDKErrors and logSDKException send the sdk tag, while
     * logAppError sends the app tag.
     */
    private static final String SDK_ERROR_REPORTER = "sdk";
    private static final String APP_ERROR_REPORTER = "app";

    private final String url;
    private final String reportingChannel;
    private final String trafficSource;

    /**
     * Injected by setUp rather than the constructor; jobExecutor doubles as the set-up flag that
     * isSetUp checks.
     */
    private PlatformJobExecutor jobExecutor;
    private CommonHeadersProvider commonHeadersProvider;
    private GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private JsonConverter jsonConverter;
    private EncryptMeHttpJob encryptMeHttpJob;
    private ExceptionToErrorConverter exceptionToErrorConverter;
    private PlatformUUIDGenerator uuidGenerator;

    public ErrorLogger(
            final String host,
            final String apiPrefix,
            final String reportingChannel,
            final String trafficSource
    ) {
        // The HTTPS endpoint is fixed at construction from host and apiPrefix between constant
        // path segments, and setUp does not change it.
        this.url = UrlFormatter.format("https://", host, "/edge/v2/", apiPrefix, "/logging/error");
        this.reportingChannel = reportingChannel;
        this.trafficSource = trafficSource;
    }

    /**
     * Keeps every error that is not a connectivity error, in input order, in a new list, so the
     * caller's list is left as it was.
     */
    private List<Error> filterUninterestingErrors(final List<Error> errors) {
        final List<Error> filteredErrors = new ArrayList<>();
        for (final Error error : errors) {
            if (!error.isNetworkConnectivityError()) {
                filteredErrors.add(error);
            }
        }
        return filteredErrors;
    }

    /**
     * reportingChannel and trafficSource come from the constructor and all other fields from the
     * device info, so one instance is shared by every record in a batch.
     */
    private EnvironmentDetails getEnvironmentDetails(final LocalEnvironmentInfo envInfo) {
        return new EnvironmentDetails(
                envInfo.getAppId(),
                envInfo.getAppVersion(),
                envInfo.getBrandId(),
                envInfo.getClientId(),
                envInfo.getDeviceModel(),
                envInfo.getDeviceId(),
                envInfo.getPlatformName(),
                reportingChannel,
                envInfo.getSdkVersion(),
                envInfo.getDeviceTimeZone(),
                trafficSource);
    }

    /**
     * Every record in a batch gets the same device timestamp in milliseconds and the same
     * environment details, but each call draws its own UUID.
     */
    private ErrorForLogging getErrorForLogging(
            final Error error,
            final Date deviceDate,
            final EnvironmentDetails envDetails,
            final String errorReporter) {
        return new ErrorForLogging(
                ERROR_LOGGING_INDEX,
                error.getRecursiveErrorDescription(),
                error.getDomain(),
                error.getCode(),
                deviceDate.getTime(),
                errorReporter,
                uuidGenerator.generateUUID(),
                envDetails);
    }

    /**
     * Only jobExecutor is checked, so a setUp call with a null executor leaves the logger unset
     * and every log call ignored.
     */
    private boolean isSetUp() {
        return jobExecutor != null;
    }

    public void logAppError(final Error error) {
        if (!isSetUp()) {
            return;
        }

        logErrorAsync(Collections.singletonList(error), APP_ERROR_REPORTER);
    }

    /**
     * Runs on the calling thread; logErrorAsync is the path the public methods use. Example: three
     * errors with one connectivity error yield a body with two records. If all of them are
     * connectivity errors, nothing is sent and no environment lookup happens.
     */
    void logError(final List<Error> errors, final String errorReporter) {
        final List<Error> filteredErrors = filterUninterestingErrors(errors);
        if (filteredErrors.isEmpty()) {
            return;
        }

        // If environment info cannot be read, the batch is dropped without any report.
        final JobResult<LocalEnvironmentInfo> envInfoResult = getLocalEnvironmentInfoUseCase.execute();
        if (envInfoResult.hasFailed()) {
            return;
        }

        final LocalEnvironmentInfo envInfo = envInfoResult.getSuccess();

        final Map<String, String> commonHeaders = commonHeadersProvider.provide(envInfo);

        // The device date is read once, so all records in the batch share one timestamp.
        final Date now = envInfo.getDeviceDate();
        final EnvironmentDetails envDetails = getEnvironmentDetails(envInfo);

        final List<ErrorForLogging> errorsForLogging = new ArrayList<>();
        for (final Error error : filteredErrors) {
            final ErrorForLogging errorForLogging = getErrorForLogging(error, now, envDetails, errorReporter);
            errorsForLogging.add(errorForLogging);
        }

        final ErrorLoggerRequestBody errorLoggerRequestBody = new ErrorLoggerRequestBody(errorsForLogging);

        final String errorLossRequestBodyString;

        try {
            errorLossRequestBodyString = jsonConverter.convert(errorLoggerRequestBody);
        } catch (JSONException ignore) {
            // Do nothing instead
            return;
        }

        // A null or empty body is not posted, and the HTTP job's result is not inspected, so a
        // failed send is neither retried nor reported.
        if (errorLossRequestBodyString != null && errorLossRequestBodyString.length() != 0) {
            encryptMeHttpJob.execute(
                    url,
                    HttpMethod.POST,
                    commonHeaders,
                    Collections.emptyMap(),
                    errorLossRequestBodyString.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Queues logError on the executor and returns at once; the job yields an empty JobResult
     * because nothing waits on it.
     */
    void logErrorAsync(final List<Error> errors, final String errorReporter) {
        jobExecutor.execute(() -> {
            logError(errors, errorReporter);
            return new JobResult<>(null, null);
        });
    }

    /**
     * The set-up check happens in logSDKErrors.
     */
    public void logSDKError(final Error sdkError) {
        logSDKErrors(Collections.singletonList(sdkError));
    }

    public void logSDKErrors(final List<Error> sdkErrors) {
        if (!isSetUp()) {
            return;
        }

        logErrorAsync(sdkErrors, SDK_ERROR_REPORTER);
    }

    /**
     * The set-up check runs before conversion, so exceptionToErrorConverter, which only setUp
     * assigns, is not used while still null.
     */
    public void logSDKException(final Exception sdkException) {
        if (!isSetUp()) {
            return;
        }

        final Error error = exceptionToErrorConverter.convertExceptionToError(sdkException);
        logSDKError(error);
    }

    /**
     * Only the first successful call takes effect; later calls return without replacing any
     * dependency.
     */
    public void setUp(
            final PlatformJobExecutor jobExecutor,
            final CommonHeadersProvider commonHeadersProvider,
            final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            final JsonConverter jsonConverter,
            final EncryptMeHttpJob encryptMeHttpJob,
            final ExceptionToErrorConverter exceptionToErrorConverter,
            final PlatformUUIDGenerator uuidGenerator) {
        if (isSetUp()) {
            return;
        }

        this.jobExecutor = jobExecutor;
        this.commonHeadersProvider = commonHeadersProvider;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.jsonConverter = jsonConverter;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.uuidGenerator = uuidGenerator;
    }
}
