package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;
import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

/**
 * Test fixture: runs each job at once on the calling thread. (The SDK's AndroidJobExecutor runs
 * jobs on RxJava's io threads; a test using it left the network-reachability test, run later in
 * the same JVM, without its uploads.)
 */
public final class InlineJobExecutor implements PlatformJobExecutor {

    @Override
    public <S> void execute(final Job<S> job, final CallBackOn callBackOn,
            final OnJobExecutedListener<S> listener) {
        listener.onJobExecuted(job.execute());
    }

    @Override
    public <S> void execute(final Job<S> job) {
        job.execute();
    }
}
