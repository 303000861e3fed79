/*
 * Runs the job synchronously on whichever thread subscribes and emits its JobResult as the
 * Single's success value.
 */
package com.belsavik.justride.sdk.jobs;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class JobOnSubscribe<S> implements SingleOnSubscribe<JobResult<S>> {

    private final Job<S> job;

    JobOnSubscribe(final Job<S> job) {
        this.job = job;
    }

    @Override
    public void subscribe(final SingleEmitter<JobResult<S>> emitter) throws Exception {
        emitter.onSuccess(job.execute());
    }
}
