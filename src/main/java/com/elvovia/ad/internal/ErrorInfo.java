package com.elvovia.ad.internal;

/**
 * An error as the SDK reports it inside: its detailed code, an optional message and the cause.
 */
public final class ErrorInfo {
    public final ErrorCode code;
    public final String message;
    public final Throwable cause;

    public ErrorInfo(ErrorCode code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return "DetailedErrorCode: " + code + ", information: " + message + ", cause: " + cause;
    }
}
