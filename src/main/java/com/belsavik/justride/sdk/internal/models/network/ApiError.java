package com.belsavik.justride.sdk.internal.models.network;

/**
 * Model read and written by ApiErrorConverter; fields in the order of its JSON reading.
 */
public class ApiError {

    private final String errorCode;
    private final String message;
    private final String moreInfo;

    public ApiError(
            final String errorCode,
            final String message,
            final String moreInfo) {
        this.errorCode = errorCode;
        this.message = message;
        this.moreInfo = moreInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMoreInfo() {
        return moreInfo;
    }
}
