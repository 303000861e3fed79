package com.belsavik.justride.sdk.jobs;

/**
 * A public operation of the SDK; runs on the calling thread and returns its result.
 *
 * @param <R> the type of a successful result.
 */
public interface UseCase<R> extends Job<R> {

    @Override
    JobResult<R> execute();
}
