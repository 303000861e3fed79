package com.pubmatic.sdk.common.service;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.context.ErrorCallback;

/**
 * Passes a load error on; the kind says to whom. Kind 6 tells the load's error callback; kind 7
 * is the sink a resource-load timeout holds, and passes the error to the kind 6 sink it wraps.
 */
public final class a {
    public final byte kind;
    public final Object target;

    public a(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onError(ErrorInfo errorInfo) {
        switch (kind) {
            case 6:
                ((ErrorCallback) target).onError(errorInfo);
                return;
            default:
                ((a) target).onError(errorInfo);
                return;
        }
    }
}
