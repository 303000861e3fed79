/*
 * Runs one deferred task picked by the kind byte, casting the stored target and payload to the
 * types that kind needs. The web view kinds read a server response or show a prepared dialog on
 * the activity they reach through their target. The ad kinds store new cache or tracking data on a
 * signal collector and then answer or fail its queued requests. Kinds other than 3, 4, 17 and 19
 * do nothing.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.elvovia.ad.FiveAdErrorCode;
import com.google.android.gms.ads.MobileAds;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.elvilio.adlib.cAdLayout;

public final class AdTaskRunnable implements Runnable {
    /**
     * Decides which branch of run() handles the task. Each case casts target and payload without
     * checks, so a target or payload of the wrong type for its kind throws ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;

    public AdTaskRunnable(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 3 and 4 answer the web view screen; kinds 17 and 19 are the ad SDK's signal
        // collector's work (media config ready, tracking data).
        switch (this.kind) {
            case 3:
                TaskRunner taskRunner = (TaskRunner) this.target;
                StreamResponse streamResponse = (StreamResponse) this.payload;
                WebViewActivity webViewActivity = (WebViewActivity) taskRunner.target;
                // Starts at -1 so that missing headers, a missing X-CGI-Status header or a null
                // value list all count as failure and reach the error dialog below.
                int status = -1;
                if (streamResponse.headers != null) {
                    if (streamResponse.headers.containsKey("X-CGI-Status")) {
                        List list = (List) streamResponse.headers.get("X-CGI-Status");
                        // Only the first value of the header is used. A value that is not a plain
                        // integer makes parseInt throw NumberFormatException.
                        String statusText = list != null ? (String) list.get(0) : null;
                        if (statusText != null) {
                            status = Integer.parseInt(statusText);
                        }
                    }
                    if (status == 0) {
                        // The success flag is true only when the body read as a whole equals "OK";
                        // any other body passes false to the chosen handler.
                        boolean equals = SessionState.readAllLines(streamResponse.stream).equals("OK");
                        // pendingAction 1 and 2 have their own handlers; every other value uses the
                        // default handler.
                        if (webViewActivity.pendingAction == 1) {
                            webViewActivity.handleRegistration(equals);
                            return;
                        }
                        if (webViewActivity.pendingAction == 2) {
                            webViewActivity.handleCreateUser(equals);
                            return;
                        } else {
                            webViewActivity.handlePurchase(equals);
                            return;
                        }
                    }
                }
                // Any status other than 0, including the default -1, ends here. The body becomes
                // the alert text, and an empty text falls back to the stock error string.
                SessionState.alertText = SessionState.readAllLines(streamResponse.stream);
                new AlertDialog.Builder(webViewActivity.context).setTitle(webViewActivity.getString(R.string.alert_title_error)).setMessage(!TextUtils.isEmpty(SessionState.getAlertTextOrNull()) ? SessionState.getAlertTextOrNull() : webViewActivity.getString(R.string.text_130445)).setPositiveButton(webViewActivity.getString(R.string.text_130a02), new DialogClickListener3((byte) 27)).show();
                return;
            case 4:
                TaskRunner taskRunner2 = (TaskRunner) this.target;
                AlertDialog.Builder builder = (AlertDialog.Builder) this.payload;
                // The activity is reached through three nested targets. The dialog is shown only
                // while that activity is not finishing, so no window is opened for a screen that
                // is closing.
                if (!((WebViewActivity) ((MultiRoleHolder) ((ApiResponseHandler2) taskRunner2.target).target).target).isFinishing()) {
                    builder.show();
                    return;
                }
                return;
            case 17:
                com.elvovia.ad.internal.context.SignalCollector signalCollector = (com.elvovia.ad.internal.context.SignalCollector) this.target;
                com.elvovia.ad.internal.cache.CacheReadyData cacheResult = (com.elvovia.ad.internal.cache.CacheReadyData) this.payload;
                // The cache result must be stored before the pending requests are resolved,
                // because the slot lookup below reads the media config.
                signalCollector.lastTime = cacheResult.time;
                signalCollector.mediaConfig = cacheResult.mediaConfig;
                // Stays empty and replaces the queue after the loop, so each pending request is
                // answered exactly once for this cache result.
                ArrayList arrayList = new ArrayList();
                for (com.elvovia.ad.internal.context.PendingRequest request : (ArrayList<com.elvovia.ad.internal.context.PendingRequest>) signalCollector.pending) {
                    com.elvovia.ad.internal.context.Slot slot = request.slot;
                    com.elvovia.ad.internal.context.ErrorCallback errorCallback = request.errorCallback;
                    // Tracking data is read again for each request, so each request gets whatever
                    // value the collector holds at that moment.
                    com.elvovia.ad.internal.tracking_data.TrackingData trackingData = signalCollector.trackingData.get();
                    com.elvovia.ad.internal.context.RequestInfo slotContext = null;
                    // The first slot config whose slotId equals the request's slot wins. Later
                    // configs with the same id are never used.
                    Iterator it = signalCollector.mediaConfig.slotConfigs.iterator();
                    while (it.hasNext()) {
                        com.elvovia.ad.internal.media_config.SlotConfig mediaConfig = (com.elvovia.ad.internal.media_config.SlotConfig) it.next();
                        if (mediaConfig.slotId.equals(slot.slotId)) {
                            slotContext = new com.elvovia.ad.internal.context.RequestInfo(slot, signalCollector.mediaConfig, mediaConfig, trackingData);
                            break;
                        }
                    }
                    // No matching slot gives the unknown-slot error. A matching slot that is not
                    // deliverable gives its own error, and only a deliverable slot reaches the
                    // listener's onReady.
                    if (slotContext == null) {
                        errorCallback.onError(new com.elvovia.ad.internal.ErrorInfo(com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_UNKNOWN_SLOT, null, null));
                    } else if (!slotContext.slotConfig.deliverable) {
                        errorCallback.onError(new com.elvovia.ad.internal.ErrorInfo(com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_NOT_DELIVERABLE_SLOT, null, null));
                    } else {
                        request.listener.onReady(slotContext);
                    }
                }
                signalCollector.pending = arrayList;
                return;
            case 19:
                com.elvovia.ad.internal.context.SignalCollector signalCollector2 = (com.elvovia.ad.internal.context.SignalCollector) this.target;
                com.elvovia.ad.internal.tracking_data.TrackingData trackingState = (com.elvovia.ad.internal.tracking_data.TrackingData) this.payload;
                // The new state is stored before the GDPR check, so it is kept in both outcomes.
                signalCollector2.trackingState = trackingState;
                // When the user is under the GDPR, every queued request fails with the GDPR error
                // and the queue is emptied. Otherwise the requests stay queued and only the state
                // is stored.
                if (trackingState.isGdprUser()) {
                    for (com.elvovia.ad.internal.context.PendingRequest pendingRequest : (ArrayList<com.elvovia.ad.internal.context.PendingRequest>) signalCollector2.pending) {
                        com.elvovia.ad.internal.ErrorInfo gdprError = new com.elvovia.ad.internal.ErrorInfo(com.elvovia.ad.internal.ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER, null, null);
                        pendingRequest.errorCallback.onError(gdprError);
                    }
                    signalCollector2.pending.clear();
                    return;
                }
                return;
        }
    }
}
