package com.belsavik.justride.sdk.jobs;

import cd.h_2;
import cd.j_2;

class JobOnSubscribe<S> implements j_2<JobResult<S>> {

    private final Job<S> job;

    JobOnSubscribe(final Job<S> job) {
        this.job = job;
    }

    @Override
    public void subscribe(final h_2<JobResult<S>> emitter) throws Exception {
        // Job failures travel inside the JobResult as a normal emission. Callers tell them apart
        // with hasFailed().
        emitter.onSuccess(job.execute());
    }
}
