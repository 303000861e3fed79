package com.belsavik.justride.sdk.jobs;

/**
 * Holds the result handed from a listener's thread to the thread waiting for it.
 */
class JobResultCatcher<T> {

    private volatile T result;

    void setResult(final T result) {
        this.result = result;
    }

    T getResult() {
        return result;
    }
}
