package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the implementation of a job executor where the provided {@link Job}
 * runs only once at a time. Calls to {@link SingleJobExecutor#execute} made while
 * it is running register the {@link OnJobExecutedListener} as a listener, and the
 * {@link Job} is not started a second time; all listeners get the same result.
 * @param <S> type of the {@link JobResult}
 */
public class SingleJobExecutor<S> extends AsyncJob<S> {

    private final PlatformJobExecutor platformJobExecutor;
    private final OnSingleJobExecutedListener.Factory singleJobExecutedListenerFactory;
    private final Job<S> job;
    private final List<OnJobExecutedListener<S>> jobExecutedListeners;

    protected SingleJobExecutor(
            final PlatformJobExecutor platformJobExecutor,
            final OnSingleJobExecutedListener.Factory singleJobExecutedListenerFactory,
            final Job<S> job
    ) {
        this.platformJobExecutor = platformJobExecutor;
        this.singleJobExecutedListenerFactory = singleJobExecutedListenerFactory;
        this.job = job;
        this.jobExecutedListeners = new ArrayList<>();
    }

    /**
     * Every caller is queued, but only the first caller since the last run finished starts the
     * job.
     */
    @Override
    protected synchronized void execute(
            final OnJobExecutedListener<S> onJobExecutedListener) {
        jobExecutedListeners.add(onJobExecutedListener);

        // After the add, the size is 1 only when no run is in progress. Later callers just wait
        // for that run's result.
        if (jobExecutedListeners.size() <= 1) {
            platformJobExecutor.execute(
                    job,
                    CallBackOn.BACKGROUND_THREAD,
                    singleJobExecutedListenerFactory.create(this)
            );
        }
    }

    /**
     * Called on a background thread, because runs are started with BACKGROUND_THREAD.
     */
    synchronized void onJobExecuted(final JobResult<S> result) {
        final List<OnJobExecutedListener<S>> listeners = new ArrayList<>(jobExecutedListeners);
        // Clearing before notifying lets the next execute() start a new run instead of reusing this
        // result.
        jobExecutedListeners.clear();
        for (final OnJobExecutedListener<S> listener: listeners) {
            if (listener != null) {
                listener.onJobExecuted(result);
            }
        }
    }
}
