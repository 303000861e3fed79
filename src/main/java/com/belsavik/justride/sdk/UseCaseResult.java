/*
 * Copies the success and failure values out of a JobResult. hasFailed checks only whether the
 * error is non-null, so a null response with no error counts as success.
 */
package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.jobs.JobResult;

public class UseCaseResult<R> {

    private final R response;
    private final Error error;

    public Error getError() {
        return error;
    }

    public R getResponse() {
        return response;
    }

    public boolean hasFailed() {
        return error != null;
    }

    private UseCaseResult(
            final R response,
            final Error error) {
        this.response = response;
        this.error = error;
    }

    UseCaseResult(final JobResult<R> jobResult) {
        this(jobResult.getSuccess(), jobResult.getFailure());
    }
}
