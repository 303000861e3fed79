package com.belsavik.justride.sdk.jobs.account;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;

/**
 * Runs login, external-token login and account creation one at a time, each on its calling
 * thread.
 */
public enum LoginSerialQueue {
    INSTANCE;

    public synchronized <R> JobResult<R> queueUseCase(final UseCase<R> useCase) {
        return useCase.execute();
    }
}
