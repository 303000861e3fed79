package unnamed;

import android.util.Log;
import android.view.View;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.util.ApsMraidHandler;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBMRAIDCloseButtonListener;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.elvovia.ad.FiveAdErrorCode;
import com.google.ads.mediation.line.LineBannerAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineInterstitialAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineNativeAd$loadRtbAd$1;
import com.google.ads.mediation.line.LineRewardedAd$loadRtbAd$1;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataMap;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jp.co.draralor.nrkj.common.CameraActivity;

import kotlin.Unit;

/*
 * Library copies moved out of MultiplexListener, unchanged: datatransport's CCT log batch sender
 * (send), firebase-crashlytics' deferred native component handler (handle) and worker continuations
 * (then(Task) kinds 28 and default), camera's and kotlinx-coroutines-guava's completer attachments
 * (attachCompleter kinds 0, 17 and default), material's BottomSheetDragHandleView action
 * (onViewAction), the APS SDK's init and MRAID close-button listeners (onExecutionCompleted,
 * useCustomButtonUpdated), firebase-ui-auth's AuthMethodPickerActivity listeners (onFailure,
 * onSuccess, then(Task) kind 14), firebase-config's fetch continuation (then(Object)) and its refresh
 * trigger (onTriggered). Those libraries are served by the registry, and no app code makes these
 * kinds, so this file stays out of the build (compile-excludes.txt). The Five ad callbacks (onError)
 * stay in MultiplexListener.
 */
final class MultiplexListenerLibraryCopies implements ResultListener2, ApsAsyncUtil.ApsExecutionListener, DTBMRAIDCloseButtonListener, OnSuccessListener, OnFailureListener, Continuation, ViewActionHandler, Releasable, SurfaceRequestListener, SuccessContinuation, Deferred.DeferredHandler {
    public final byte type;
    public final Object target;

    public MultiplexListenerLibraryCopies(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Posts one gzip-compressed JSON log batch and maps the outcome to a SendResult. Connection
     * and encoding failures become a status code instead of an exception, but a failure while
     * reading a 200 response still propagates.
     */
    public SendResult send(SendRequest request) throws IOException {
        UploadBackend backend = (UploadBackend) this.target;
        URL url = (URL) request.url;
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Making request to: %s", new Object[]{url}));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is 30 s and read timeout is 130 s, so a slow server can block the
        // calling thread for over two minutes.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(130000);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 are returned with their Location URL
        // so the caller decides whether to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s %s/", new Object[]{"3.3.0", "android"}));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // Without an API key the header is omitted rather than sent empty.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // ConnectException and UnknownHostException are IOException subclasses, so their handler
        // must stay ahead of the IOException one. Otherwise an unreachable host would report 400
        // instead of 500.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                try {
                    backend.dataEncoder.encode((LogBatch) request.body, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                } catch (Throwable encodeFailure) {
                    try {
                        gzipOutputStream.close();
                    } catch (Throwable closeFailure) {
                        encodeFailure.addSuppressed(closeFailure);
                    }
                    throw encodeFailure;
                }
                // Closing the gzip stream writes its trailer; it must finish before the response
                // code is read, which ends the request body.
                gzipOutputStream.close();
            } catch (Throwable writeFailure) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeFailure) {
                        writeFailure.addSuppressed(closeFailure);
                    }
                }
                throw writeFailure;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            AppUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new SendResult(500, null, 0);
        } catch (EncodingException | IOException encodeException) {
            AppUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", encodeException);
            return new SendResult(400, null, 0);
        }
        // Only the response code, the two headers and, for 200, the body are read from here on.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = responseCode;
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Status Code: %d", new Object[]{statusCode}));
        }
        AppUtils.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        AppUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // A missing Location header makes new URL(null) throw MalformedURLException out of this
        // method.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new SendResult(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
        } else if (responseCode != 200) {
            return new SendResult(responseCode, null, 0);
        } else {
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                // The body is decompressed only when the server declares gzip; any other encoding
                // is parsed as plain text.
                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                // The wait time comes only from a parsed 200 body; every other path returns 0.
                SendResult result = new SendResult(responseCode, null, UploadResponse.parse(new BufferedReader(new InputStreamReader(inputStream))).waitMillis);
                if (inputStream != null) {
                    inputStream.close();
                }
                return result;
            } catch (Throwable readFailure) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeFailure) {
                        readFailure.addSuppressed(closeFailure);
                    }
                }
                throw readFailure;
            }
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    /**
     * Returns a fixed tag naming the completer; the type decides what will eventually complete it.
     */
    @Override
    public final Object attachCompleter(Completer completer) {
        switch (this.type) {
            case 0:
                ((AbstractCompletable) this.target).invokeOnCompletion(new DispatchingLambda((byte) 4, completer));
                return "Job.asListenableFuture";
            case 17:
                CameraList cameraList = (CameraList) this.target;
                // The completer is stored under the same lock that guards the camera map, so a
                // shutdown running concurrently sees it consistently.
                synchronized (cameraList.lock) {
                    cameraList.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            default:
                CameraController cameraController = (CameraController) this.target;
                // Shutdown order: session state, then connection registry, then cameras, then the
                // completer once every camera is released.
                cameraController.sessionState.reset();
                // Checking isInitialized first avoids creating the registry just to clear it.
                if (cameraController.registryLazy.isInitialized()) {
                    ConnectionRegistry connectionRegistry = (ConnectionRegistry) cameraController.registryLazy.getValue();
                    synchronized (connectionRegistry.lock) {
                        connectionRegistry.dispatcher.disable();
                        connectionRegistry.cache.clear();
                        // -1 marks the cache as empty, distinct from any version stored after a
                        // fill.
                        connectionRegistry.version = -1;
                        Unit unit = Unit.INSTANCE;
                    }
                }
                CameraList cameraList2 = cameraController.cameraList;
                ListenableFuture listenableFuture;
                synchronized (cameraList2.lock) {
                    // With no cameras, an earlier pending shutdown future is reused, or an
                    // already-completed one if none exists.
                    if (cameraList2.cameras.isEmpty()) {
                        listenableFuture = cameraList2.deinitFuture;
                        if (listenableFuture == null) {
                            listenableFuture = ImmediateFutures.NULL_FUTURE;
                        }
                    } else {
                        // The deinit future is created only while none exists, so repeated
                        // shutdowns share one completion.
                        if (cameraList2.deinitFuture == null) {
                            cameraList2.deinitFuture = AppHelper.createContinuation(new MultiplexListenerLibraryCopies((byte) 17, cameraList2));
                        }
                        // Cameras move to releasingCameras before release starts so each stays
                        // tracked until its release listener runs.
                        cameraList2.releasingCameras.addAll(cameraList2.cameras.values());
                        for (CameraInfo cameraInfo : (Collection<CameraInfo>) cameraList2.cameras.values()) {
                            cameraInfo.release().addListener(new TaskRunner2(cameraList2, cameraInfo, (byte) 23), ThreadPolicyExecutor.getDefault());
                        }
                        // Clearing the map inside the lock makes a second shutdown take the empty
                        // branch above.
                        cameraList2.cameras.clear();
                        listenableFuture = cameraList2.deinitFuture;
                    }
                }
                // Attached outside the lock; the completer runs on the controller's executor after
                // the deinit future finishes.
                listenableFuture.addListener(new TaskRunner2(cameraController, completer, (byte) 25), cameraController.executor);
                return "CameraX shutdownInternal";
        }
    }

    @Override
    public final boolean onViewAction(View view) {
        int i = BottomSheetDragHandleView.k;
        return ((BottomSheetDragHandleView) this.target).b();
    }

    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsExecutionListener
    public final void onExecutionCompleted(ApsResult apsResult, Object value) {
        Aps.a((ApsInitializationListener) this.target, apsResult, (AdRegistration) value);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        AuthMethodPickerActivity authMethodPickerActivity = (AuthMethodPickerActivity) this.target;
        int i = AuthMethodPickerActivity.j;
        // Throws NullPointerException on a null exception before any check runs.
        exception.getClass();
        // Only invalid-user or invalid-credential failures sign out of the Identity client; other
        // failures are ignored here.
        if ((exception instanceof FirebaseAuthInvalidUserException) || (exception instanceof FirebaseAuthInvalidCredentialsException)) {
            Identity.getSignInClient(authMethodPickerActivity.getApplication()).signOut();
        }
    }

    @Override
    public final void onTriggered() {
        ((Refreshable) this.target).refresh();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object value) {
        // Both branches forward the value identically; type 11 only differs in the case label.
        switch (this.type) {
            case 11:
                int i = AuthMethodPickerActivity.j;
                ((NetworkRequestKey) this.target).invoke(value);
                return;
            default:
                int j = AuthMethodPickerActivity.j;
                ((NetworkRequestKey) this.target).invoke(value);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object value) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) value);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.type) {
            case 14:
                AuthCredential authCredential = (AuthCredential) this.target;
                // Links the credential only after a successful sign-in; a failed task is returned
                // unchanged so its exception reaches the next continuation.
                return task.isSuccessful() ? ((AuthResult) task.getResult()).getUser().linkWithCredential(authCredential) : task;
            case 28:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
        }
    }

    @Override // com.amazon.device.ads.DTBMRAIDCloseButtonListener
    public final void useCustomButtonUpdated() {
        switch (this.type) {
            case 8:
                ApsInterstitialActivity.d((ApsInterstitialActivity) this.target);
                return;
            default:
                ApsMraidHandler.e((ApsMraidHandler) this.target);
                return;
        }
    }
}
