/*
 * Holds an optional success value and an optional Error failure side by side, with no check that
 * exactly one is set. hasFailed decides the outcome from the failure field alone. equals and
 * hashCode both use the two fields and treat null as equal only to null, so equal Results always
 * hash alike.
 */
package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.error.Error;

public class Result<S> {

    private S success;
    private Error failure;

    public Result(final S success, final Error failure) {
        this.success = success;
        this.failure = failure;
    }

    @Override
    public boolean equals(final Object objectToCompare) {
        if (this == objectToCompare) {
            return true;
        }

        if (objectToCompare == null || getClass() != objectToCompare.getClass()) {
            return false;
        }

        final Result result = (Result) objectToCompare;

        if (success != null ? !success.equals(result.success) : result.success != null) {
            return false;
        }

        return failure != null ? failure.equals(result.failure) : result.failure == null;
    }

    public Error getFailure() {
        return failure;
    }

    public S getSuccess() {
        return success;
    }

    /**
     * A Result with both fields null counts as not failed, and one with both set counts as failed.
     */
    public boolean hasFailed() {
        return failure != null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so a Result with both fields null hashes to 0.
        int result = success != null ? success.hashCode() : 0;
        result = 31 * result + (failure != null ? failure.hashCode() : 0);
        return result;
    }
}
