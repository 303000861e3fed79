package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs each job inside a subscription built from JobOnSubscribe, so job.execute() is called only
 * once something subscribes.
 */
public class AndroidJobExecutor implements PlatformJobExecutor {

    private final JobObserversRegistry jobObserversRegistry = new JobObserversRegistry();

    /**
     * Executes a job
     * @param job the {@link Job} to be executed.
     * @param callBackOn the {@link CallBackOn} which specifies the thread to call back on
     * @param <S> the type of the {@link JobResult}
     */
    @Override
    public <S> void execute(final Job<S> job,
            final CallBackOn callBackOn,
            final OnJobExecutedListener<S> onJobExecutedListener) {
        final JobOnSubscribe<S> jobOnSubscribe = new JobOnSubscribe<>(job);
        final Single<JobResult<S>> createdSingle = Single.create(jobOnSubscribe);
        Single<JobResult<S>> jobSingle = createdSingle;

        if (callBackOn == CallBackOn.MAIN_THREAD) {
            // deliver the result on the main thread
            final Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
            jobSingle = createdSingle.observeOn(mainThreadScheduler);
        }

        // run the job on the background scheduler
        final Scheduler backgroundScheduler = Schedulers.io();
        // Fails before any subscription is made, so the job never starts without a scheduler.
        if (backgroundScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // The observer registers itself on subscribe, which lets unregisterListener reach this job
        // while it is pending.
        jobSingle.subscribeOn(backgroundScheduler)
                .subscribe(new JobObserver<>(onJobExecutedListener, jobObserversRegistry));
    }

    /**
     * Acts on every pending job whose listener equals this one, not just the most recent.
     */
    public void unregisterListener(final OnJobExecutedListener<?> listener) {
        jobObserversRegistry.removeJobExecutedListener(listener);
    }

    /**
     * No observer is registered here, so unregisterListener has no effect on jobs started this
     * way.
     */
    @Override
    public <S> void execute(final Job<S> job) {
        final JobOnSubscribe<S> jobOnSubscribe = new JobOnSubscribe<>(job);
        final Single<JobResult<S>> createdSingle = Single.create(jobOnSubscribe);

        // run the job on the background scheduler and ignore its result
        final Scheduler backgroundScheduler = Schedulers.io();
        if (backgroundScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        final Single<JobResult<S>> jobSingle = createdSingle.subscribeOn(backgroundScheduler);
        final Consumer<JobResult<S>> resultConsumer = result -> { };
        jobSingle.subscribe(resultConsumer);
    }
}
