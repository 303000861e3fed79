package com.belsavik.justride.sdk.platform.jobs;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;

/**
 * Runs jobs away from the calling thread.
 */
public interface PlatformJobExecutor {

    <S> void execute(Job<S> job, CallBackOn callBackOn, OnJobExecutedListener<S> listener);

    /**
     * Runs the job and drops its result.
     */
    <S> void execute(Job<S> job);
}
