/*
 * Bridges an RxJava Single of job results to an OnJobExecutedListener. The subscription is
 * recorded in a shared registry from subscribe until the result or error arrives, so the registry
 * can dispose of it if the listener is removed first.
 */
package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.InternalError;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class JobObserver<S> implements SingleObserver<JobResult<S>> {

    private final OnJobExecutedListener<S> jobExecutedListener;
    private final JobObserversRegistry jobObserversRegistry;

    JobObserver(
            final OnJobExecutedListener<S> jobExecutedListener,
            final JobObserversRegistry jobObserversRegistry
    ) {
        this.jobExecutedListener = jobExecutedListener;
        this.jobObserversRegistry = jobObserversRegistry;
    }

    OnJobExecutedListener<S> getJobExecutedListener() {
        return jobExecutedListener;
    }

    @Override
    public void onError(final Throwable error) {
        // Unregistering before the listener is called means the entry is gone even if the listener
        // throws.
        jobObserversRegistry.unregister(this);
        // Any throwable becomes an InternalError carrying its message, so the listener sees errors
        // only as a failed JobResult.
        Error sdkErr = new InternalError(getClass(), error.getMessage());
        jobExecutedListener.onJobExecuted(new JobResult<>(null, sdkErr));
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        jobObserversRegistry.register(this, disposable);
    }

    @Override
    public void onSuccess(final JobResult<S> sJobResult) {
        jobObserversRegistry.unregister(this);
        jobExecutedListener.onJobExecuted(sJobResult);
    }
}
