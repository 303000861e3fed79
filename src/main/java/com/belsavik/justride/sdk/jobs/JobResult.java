/*
 * Immutable success-or-failure outcome of a job, with value equality over both fields.
 */
package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.error.Error;

import java.util.Objects;

/**
 * Represents the success or failure status of a job's execution.
 *
 * @param <S> The type of the job that the result represents.
 */
public class JobResult<S> {

    /**
     * This may be null on success too, so check hasFailed rather than testing this for null.
     */
    private final S success;
    private final Error failure;

    public JobResult(final S success, final Error failure) {
        this.success = success;
        this.failure = failure;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final JobResult<?> jobResult = (JobResult<?>) o;
        return Objects.equals(success, jobResult.success)
                && Objects.equals(failure, jobResult.failure);
    }

    public Error getFailure() {
        return failure;
    }

    public S getSuccess() {
        return success;
    }

    /**
     * Failure depends only on the failure field. A result holding both values counts as failed,
     * and a result holding neither counts as succeeded.
     */
    public boolean hasFailed() {
        return failure != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, failure);
    }

    @Override
    public String toString() {
        return "JobResult{"
                + "success=" + success
                + ", failure=" + failure
                + '}';
    }
}
