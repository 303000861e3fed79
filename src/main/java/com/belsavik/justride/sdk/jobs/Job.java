package com.belsavik.justride.sdk.jobs;

/**
 * A unit of SDK work that runs on the calling thread and returns its result.
 *
 * @param <S> the type of a successful result.
 */
public interface Job<S> {

    JobResult<S> execute();
}
