package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.error.Error;

/**
 * Receives the outcome of a use case run in the background: exactly one of the two methods is
 * called, on the main thread.
 */
public interface UseCaseCallback<R> {

    void onResponse(R response);

    void onError(Error error);
}
