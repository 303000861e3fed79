package com.belsavik.justride.sdk.jobs;

/**
 * Receives the result of a job run by an executor.
 */
public interface OnJobExecutedListener<S> {

    void onJobExecuted(JobResult<S> result);
}
