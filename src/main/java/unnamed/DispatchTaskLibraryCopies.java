package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.elvovia.ad.AdLoader;
import com.elvovia.ad.AdReportDialogActivity;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.view.G;
import com.elvovia.ad.internal.view.H;
import com.google.ads.mediation.line.LineMediationAdapter$collectSignals$1;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Library copies moved out of DispatchTask, unchanged: run() kind 0 (aps-sdk's network manager
 * call), 2 and 3 (androidx.camera:camera-camera2 capture-callback forwarding), 4
 * (com.google.android.datatransport:transport-runtime's event scheduling), 5 and 6 with their
 * constructors (androidx.camera dynamic-range application), 10 (androidx.work), 11
 * (androidx.camera surface provision) and 12 (firebase-crashlytics UserMetadata). Those
 * libraries are on the class path whole and no app file makes these kinds, so this file stays
 * out of the build (compile-excludes.txt).
 */
final class DispatchTaskLibraryCopies implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    /**
     * Kind 5. The third slot is always the empty map, which run() never reads for this kind.
     */
    public DispatchTaskLibraryCopies(RangeApplier first, DynamicRange second, ContinuationImpl2 fourth) {
        this.kind = 5;
        Map map = Collections.EMPTY_MAP;
        this.first = first;
        this.second = second;
        this.third = map;
        this.fourth = fourth;
    }

    /**
     * Kind 6, laid out the same as kind 5.
     */
    public DispatchTaskLibraryCopies(ViewRefresher first, DynamicRange second, ContinuationImpl2 fourth) {
        this.kind = 6;
        Map map = Collections.EMPTY_MAP;
        this.first = first;
        this.second = second;
        this.third = map;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                APSNetworkManager.a((APSNetworkManager) this.first, (String) this.second, (String) this.third, (String) this.fourth);
                return;
            case 2:
                ((CaptureCallbackAdapter) this.first).callback.onCaptureCompleted((CameraCaptureSession) this.second, (CaptureRequest) this.third, (TotalCaptureResult) this.fourth);
                return;
            case 3:
                CaptureCallbackAdapter adapter = (CaptureCallbackAdapter) this.first;
                adapter.callback.onCaptureFailed((CameraCaptureSession) this.second, (CaptureRequest) this.third, (CaptureFailure) this.fourth);
                return;
            case 4:
                EventScheduler scheduler = (EventScheduler) this.first;
                EventQuery eventQuery = (EventQuery) this.second;
                ScheduleCallback scheduleCallback = (ScheduleCallback) this.third;
                EventSnapshot event = (EventSnapshot) this.fourth;
                scheduler.getClass();
                // An unknown backend name is not thrown; it reaches the callback as an
                // IllegalArgumentException.
                String backendName = eventQuery.backendName;
                Logger logger = EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        scheduleCallback.onSchedule(new IllegalArgumentException(message));
                        return;
                    }
                    // A registered backend that is not a DecoratingBackend throws
                    // ClassCastException here, and the catch below reports it to the callback like
                    // any other failure.
                    EventSnapshot decorated = ((DecoratingBackend) backend).decorate(event);
                    scheduler.guard.runCriticalSection(new TaggedTaskHandler(scheduler, eventQuery, decorated, (byte) 5));
                    // The callback gets null only after the critical section returned without
                    // throwing; every other path passes it an exception.
                    scheduleCallback.onSchedule(null);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                    return;
                }
            case 5:
                RangeApplier rangeApplier = (RangeApplier) this.first;
                DynamicRange dynamicRange = (DynamicRange) this.second;
                Map<String, String> map = Collections.EMPTY_MAP;
                ContinuationImpl2 continuation = (ContinuationImpl2) this.fourth;
                // Only RuntimeException becomes an exceptional completion. An Error escapes run()
                // and leaves the continuation incomplete.
                try {
                    rangeApplier.target.apply(dynamicRange);
                    continuation.complete(null);
                    return;
                } catch (RuntimeException e2) {
                    continuation.completeExceptionally(e2);
                    return;
                }
            case 6:
                ViewRefresher refresher = (ViewRefresher) this.first;
                DynamicRange dynamicRange2 = (DynamicRange) this.second;
                Map<String, String> map2 = Collections.EMPTY_MAP;
                ContinuationImpl2 refreshContinuation = (ContinuationImpl2) this.fourth;
                // Same completion rule as kind 5.
                try {
                    refresher.target.apply(dynamicRange2);
                    refreshContinuation.complete(null);
                    return;
                } catch (RuntimeException e3) {
                    refreshContinuation.completeExceptionally(e3);
                    return;
                }
            case 10:
                List list = (List) this.first;
                WorkSpecRef workSpec = (WorkSpecRef) this.second;
                WorkConfig workConfig = (WorkConfig) this.third;
                WorkDatabase workDatabase = (WorkDatabase) this.fourth;
                // Every reporter is given the work id before progress is updated with the same
                // list.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((Reporter) it.next()).report(workSpec.id);
                }
                WorkProgressUpdater.update(workConfig, workDatabase, list);
                return;
            case 11:
                SurfaceProvider surfaceProvider = (SurfaceProvider) this.first;
                Surface surface = (Surface) this.second;
                DeferredResult releaseResult = (DeferredResult) this.third;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.fourth;
                CameraLog.info("TextureViewImpl", "Safe to release surface.");
                // The transform is released and the task dropped before the surface itself is
                // released.
                TaggedTaskHandler releaseTask = surfaceProvider.releaseTask;
                if (releaseTask != null) {
                    releaseTask.releaseTransform();
                    surfaceProvider.releaseTask = null;
                }
                surface.release();
                // Pending fields are cleared only if they still refer to this release's result and
                // request, so a newer pair set in the meantime is kept.
                if (surfaceProvider.pendingResult == releaseResult) {
                    surfaceProvider.pendingResult = null;
                }
                if (surfaceProvider.pendingRequest == surfaceRequest) {
                    surfaceProvider.pendingRequest = null;
                    return;
                }
                return;
            case 12:
                UserMetadata.c((UserMetadata) this.first, (String) this.second, (Map) this.third, (List) this.fourth);
                return;
        }
    }
}
