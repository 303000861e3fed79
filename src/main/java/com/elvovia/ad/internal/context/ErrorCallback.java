package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.ErrorInfo;

/**
 * Told why an ad request or load failed.
 */
public interface ErrorCallback {
    void onError(ErrorInfo errorInfo);
}
