package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.ErrorInfo;

/**
 * The outcome of a step: a value on success, or the error that stopped it.
 */
public final class Result<T> {
    public final boolean success;
    public final ErrorInfo error;
    public final T value;

    public Result(boolean success, ErrorInfo error, T value) {
        this.success = success;
        this.error = error;
        this.value = value;
    }
}
