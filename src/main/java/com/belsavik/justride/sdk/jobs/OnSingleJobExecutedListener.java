/*
 * Forwards a finished job's result to the SingleJobExecutor it was created for, and that executor
 * passes the result on to its waiting listeners.
 */
package com.belsavik.justride.sdk.jobs;

public class OnSingleJobExecutedListener<S> implements OnJobExecutedListener<S> {

    private final SingleJobExecutor<S> singleJobExecutor;

    OnSingleJobExecutedListener(
            final SingleJobExecutor<S> singleJobExecutor
    ) {
        this.singleJobExecutor = singleJobExecutor;
    }

    @Override
    public void onJobExecuted(final JobResult<S> jobResult) {
        // This calls a synchronized executor method, so delivery waits while the executor is
        // inside another synchronized call.
        singleJobExecutor.onJobExecuted(jobResult);
    }

    public static class Factory {
        public <S> OnSingleJobExecutedListener<S> create(
                final SingleJobExecutor<S> singleJobExecutor) {
            return new OnSingleJobExecutedListener<>(singleJobExecutor);
        }
    }
}
