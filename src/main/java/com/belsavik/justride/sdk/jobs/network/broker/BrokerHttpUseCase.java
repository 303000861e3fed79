package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;

/**
 * Public entry point for BrokerHttpJob.
 *
 * This class performs SDK setup checks, parses the given arguments
 * then passes the request to StringBrokerHttpJob.
 */
public class BrokerHttpUseCase implements UseCase<String> {

    private final ApiEntitlements apiEntitlements;
    private final StringBrokerHttpJob stringBrokerHttpJob;
    private final String httpMethod;
    private final String endpoint;
    private final String requestBody;

    BrokerHttpUseCase(
            ApiEntitlements apiEntitlements,
            StringBrokerHttpJob stringBrokerHttpJob,
            String httpMethod,
            String endpoint,
            String requestBody
    ) {
        this.apiEntitlements = apiEntitlements;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
    }

    @Override
    public JobResult<String> execute() {
        // The entitlement is checked first, so an unentitled caller gets this error even when the
        // method string is invalid, and no network work is done.
        if (!apiEntitlements.hasRetailAccess()) {
            return notifyError(
                    BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    "The retail-access entitlement is required for this API"
            );
        }

        HttpMethod method;
        // The string must match an HttpMethod constant name exactly, including case, so "get" is
        // rejected.
        try {
            // Note: If the string matches one of the HttpMethods then the conversion
            // will be successful.
            method = HttpMethod.valueOf(httpMethod);
        } catch (IllegalArgumentException illegalArgumentException) {
            return notifyError(
                    BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD,
                    "The HTTP method '" + httpMethod + "' is not supported. Please use one of "
                            + "'DELETE', 'GET', 'POST' or 'PUT'."
            );
        }

        JobResult<String> result = stringBrokerHttpJob.execute(method, endpoint, requestBody, true);

        // Failures are wrapped as code 900 unless they are already broker HTTP errors.
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        } else {
            return result;
        }
    }

    /**
     * Wraps an error that has occurred externally in a BrokerHttpError.
     * If the error has already been wrapped, then pass back up without re wrapping.
     *
     * @param error The error to wrap.
     * @return A job result containing the wrapped error.
     */
    private JobResult<String> notifyError(Error error) {
        // Errors already in the broker HTTP domain are returned unchanged, so they are never
        // wrapped twice.
        if ("network.http.broker".equals(error.getDomain())) {
            return new JobResult<>(null, error);
        }

        BrokerHttpError brokerHttpError = new BrokerHttpError(900,
                "Unexpected error", error);

        return new JobResult<>(null, brokerHttpError);
    }

    /**
     * Packages an error into a JobResult object
     * to return.
     *
     * @param errorCode    The sdk reference code.
     * @param errorMessage The error message to display.
     */
    private JobResult<String> notifyError(Integer errorCode, String errorMessage) {
        // Builds an error with no underlying cause, used for argument and entitlement checks.
        BrokerHttpError e = new BrokerHttpError(errorCode, errorMessage);

        return new JobResult<>(null, e);
    }

    /**
     * One StringBrokerHttpJob is shared by every use case this factory creates. Each create call
     * only binds the per-request method, endpoint and body.
     */
    public static class Factory {
        private final ApiEntitlements apiEntitlements;
        private final StringBrokerHttpJob stringBrokerHttpJob;

        public Factory(
                ApiEntitlements apiEntitlements,
                StringBrokerHttpJob stringBrokerHttpJob
        ) {
            this.apiEntitlements = apiEntitlements;
            this.stringBrokerHttpJob = stringBrokerHttpJob;
        }

        public BrokerHttpUseCase create(
                String httpMethod,
                String endpoint,
                String requestBody
        ) {
            return new BrokerHttpUseCase(apiEntitlements,
                    stringBrokerHttpJob,
                    httpMethod,
                    endpoint,
                    requestBody
            );
        }
    }
}
