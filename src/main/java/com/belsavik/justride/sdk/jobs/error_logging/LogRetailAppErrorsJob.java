/*
 * Exposes app error logging as a job gated on retail access: without the entitlement it returns a
 * failed result, otherwise it passes the error to ErrorLogger.logAppError and reports success.
 */
package com.belsavik.justride.sdk.jobs.error_logging;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.error_logging.ErrorLoggingError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;

public class LogRetailAppErrorsJob {

    private final ApiEntitlements apiEntitlements;
    private final ErrorLogger errorLogger;

    public LogRetailAppErrorsJob(final ApiEntitlements apiEntitlements, final ErrorLogger errorLogger) {
        this.apiEntitlements = apiEntitlements;
        this.errorLogger = errorLogger;
    }

    public JobResult<Void> logError(final Error appError) {
        if (!apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new ErrorLoggingError(ErrorLoggingError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED));
        }

        // Success here means the error was queued or ignored, not sent, because logAppError is
        // asynchronous and does nothing before setUp.
        errorLogger.logAppError(appError);
        return new JobResult<>(null, null);
    }
}
