package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.InternalError;

import java.util.concurrent.CountDownLatch;

/**
 * Adapts a callback-style job to the blocking execute of Job. Subclasses start their work and
 * report through a listener, while execute waits on a one-count latch until that listener fires
 * and then returns the caught result.
 */
public abstract class AsyncJob<S> implements Job<S> {

    @Override
    public JobResult<S> execute() {
        final JobResultCatcher<JobResult<S>> jobResultCatcher = new JobResultCatcher<>();
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            execute(jobResultCatcher, latch);
            // Blocks the calling thread with no timeout until the listener counts down.
            latch.await();
        } catch (InterruptedException e) {
            // An interruption becomes a failed result with a null success value instead of an
            // exception.
            final Error error = new InternalError(getClass(), "execute call interrupted: " + e.getMessage());
            return new JobResult<>(null, error);
        }

        return jobResultCatcher.getResult();
    }

    private void execute(final JobResultCatcher<JobResult<S>> jobResultCatcher, final CountDownLatch latch) {
        execute(result -> {
            jobResultCatcher.setResult(result);
            latch.countDown();
        });
    }

    protected abstract void execute(OnJobExecutedListener<S> onJobExecutedListener);
}
