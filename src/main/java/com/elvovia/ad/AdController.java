package com.elvovia.ad;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.PlayerState;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.ErrorCallback;

/**
 * A loaded ad while it is shown: its context, its playback state and who hears when it fails.
 */
public final class AdController {
    public final AdContext context;
    public final PlayerState state = new PlayerState();
    public final ErrorCallback errorCallback;
    /** The error that ended the ad, null while it runs. */
    public ErrorInfo failure;
    /** The position the ad failed at. */
    public int failedAtMillis;

    public AdController(AdContext context, ErrorCallback errorCallback) {
        this.context = context;
        this.errorCallback = errorCallback;
    }

    /**
     * Ends the ad at the given position with the error; only the first failure is reported.
     */
    public final void handleFailure(int positionMillis, ErrorInfo error) {
        synchronized (this) {
            if (failure != null) {
                return;
            }
            failure = error;
            failedAtMillis = positionMillis;
        }
        errorCallback.onError(error);
    }
}
