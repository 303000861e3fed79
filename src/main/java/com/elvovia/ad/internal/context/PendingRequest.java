package com.elvovia.ad.internal.context;

/**
 * An ad request waiting in the signal collector for the media config: its slot, who goes on
 * once the request is ready and who hears why it cannot be.
 */
public final class PendingRequest {
    public final Slot slot;
    public final ContextReadyListener listener;
    public final ErrorCallback errorCallback;

    public PendingRequest(Slot slot, ContextReadyListener listener, ErrorCallback errorCallback) {
        this.slot = slot;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }
}
