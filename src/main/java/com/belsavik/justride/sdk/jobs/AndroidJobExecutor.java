package com.belsavik.justride.sdk.jobs;

import cd.f_2;
import cd.g_2;

import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

import nd.a_2;
import nd.b_2;
import nd.c_2;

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
        final a_2<JobResult<S>> createdSingle = new a_2<>(jobOnSubscribe);
        g_2<JobResult<S>> jobSingle = createdSingle;

        if (callBackOn == CallBackOn.MAIN_THREAD) {
            // deliver the result on the main thread
            final f_2 mainThreadScheduler = dd.a_2.b();
            jobSingle = new b_2<>(createdSingle, mainThreadScheduler);
        }

        // run the job on the background scheduler
        final f_2 backgroundScheduler = sd.a_2.a();
        // Fails before any subscription is made, so the job never starts without a scheduler.
        if (backgroundScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // The observer registers itself on subscribe, which lets unregisterListener reach this job
        // while it is pending.
        new c_2<>(jobSingle, backgroundScheduler)
                .a(new JobObserver<>(onJobExecutedListener, jobObserversRegistry));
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
        final a_2<JobResult<S>> createdSingle = new a_2<>(jobOnSubscribe);

        // run the job on the background scheduler and ignore its result
        final f_2 backgroundScheduler = sd.a_2.a();
        if (backgroundScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        final g_2<JobResult<S>> jobSingle = new c_2<>(createdSingle, backgroundScheduler);
        final gd.b_2 resultConsumer = id.a_2.b();
        jobSingle.a(new kd.c_2<>(resultConsumer));
    }
}
