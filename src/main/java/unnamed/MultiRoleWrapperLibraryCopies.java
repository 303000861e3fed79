package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback;
import com.bytedance.sdk.openadsdk.api.init.PAGBidError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;

import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;

import jp.co.draralor.jid.ui.LoginFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

/*
 * Library copies moved out of MultiRoleWrapper, unchanged: camera's image-reader proxy frame
 * wrapper (wrapFrame, acquireFrame ... addListener, getLatestFrame), glide's InputStreamRewinder
 * (the InputStream constructor, kind 8, made by InputStreamLoaderFactory, itself a glide copy),
 * rxjava's single emitter observer (onSubscribe, onSuccess default, onComplete, onError),
 * concurrent-futures' completer callback (onSuccess/onFailure kind 4, made in
 * MetadataHelperLibraryCopies), camera's SingleCloseImageProxy failure close, recyclerview's fling
 * helper (canFling, getVelocity, stop), media3's audio sink error listener (reportSinkError), the
 * Pangle mediation adapter's bidding token callback, volley's ExecutorDelivery (postResponse and the
 * Handler constructor, kind 0) and a list-sorting Function (apply). Those libraries are on the class
 * path whole and no app code makes these kinds, so this file stays out of the build
 * (compile-excludes.txt).
 */
final class MultiRoleWrapperLibraryCopies implements FrameConsumer, ActivityResultListener, ErrorSink, FailureHandler, SingleEmitterCallback, Event2, PAGBidCallback, BidListener, Flingable {
    public final byte kind;
    public final Object target;

    /**
     * Returns null for a null proxy. The frame carries the proxy's size and its timestamp in the
     * metadata.
     */
    public static Frame wrapFrame(ImageProxyCompat imageProxy) {
        if (imageProxy == null) return null;
        FrameBuffer frameBuffer = FrameBuffer.DEFAULT;
        Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        ImageMetadata imageMetadata = new ImageMetadata(null, frameBuffer, imageProxy.getImageInfo().getTimestamp());
        ImageData metadata = new ImageData(imageMetadata);

        return new Frame(imageProxy, size, metadata);
    }

    /**
     * Mark 5242880 bytes (5 × 1024 × 1024, i.e. 5 MiB) before any read, so that reset() can rewind
     * to the start. Under the InputStream mark contract, reading past that limit may invalidate
     * the mark.
     */
    public MultiRoleWrapperLibraryCopies(InputStream inputStream, BusbookReservation busbookReservation) {
        kind = 8;
        target = new ResettableStream(inputStream, busbookReservation);

        ((ResettableStream)target).mark(5242880);
    }

    @Override
    public void onSubscribe(DisposeHandle disposable) {
        DisposableRefs.set((EmitterWrapper)target, disposable);
    }

    @Override
    public Object apply(Object obj) {
        // The list is sorted in place, so it must be mutable. The same list is returned.
        List args = (List) obj;
        SortComparator comparator = (SortComparator) target;
        Collections.sort(args, comparator);
        return args;
    }

    @Override
    public void release2() {
        ((ResettableStream)target).release();
    }

    @Override
    public ImageProxyCompat acquireFrame() {
        return wrapFrame(((FrameSource)target).acquireFrame());
    }

    @Override
    public void close() {
        ((FrameSource)target).close();
    }

    @Override
    public int getBufferCount() {
        return ((FrameSource)target).getBufferCount();
    }

    @Override
    public void flush() {
        ((FrameSource)target).flush();
    }

    /**
     * Rewinds to the mark set at construction and returns the same stream.
     */
    @Override
    public Object reset() {
        ResettableStream resettableStream = (ResettableStream)target;
        resettableStream.reset();
        return resettableStream;
    }

    @Override
    public int getDepth() {
        return ((FrameSource)target).getDepth();
    }

    @Override
    public int getHeight() {
        return ((FrameSource)target).getHeight();
    }

    @Override
    public Surface getSurface() {
        return ((FrameSource)target).getSurface();
    }

    @Override
    public int getWidth() {
        return ((FrameSource)target).getWidth();
    }

    @Override
    public void addListener(EventListener3 eventListener3, Executor executor) {
        FrameSource frameSource = ((FrameSource)target);
        // The listener is registered together with this wrapper under tag 9, not directly.
        TaggedDispatcher2 taggedDispatcher2 = new TaggedDispatcher2(this, eventListener3, (byte) 9);
        frameSource.addListener(taggedDispatcher2, executor);
    }

    /**
     * Only the axis the layout can scroll is used, and vertical wins when both can. The velocity
     * is truncated to int, so 0.7f becomes 0 and the method returns false without touching the
     * view. Casting Float.MAX_VALUE to int gives Integer.MAX_VALUE.
     */
    @Override
    public boolean canFling(float velocityY) {
        RecyclerView recyclerView = (RecyclerView) target;
        int velocityX = 0;

        if (recyclerView.n.canScrollVertically()) {
            velocityY = (int) velocityY;
        } else if (recyclerView.n.canScrollHorizontally()) {
            velocityX = (int) velocityY;
            velocityY = 0;
        } else {
            velocityY = 0;
        }

        boolean result = velocityX != 0 || (int) velocityY != 0;
        if (!result) return false;

        recyclerView.t0();
        float eps = Float.MAX_VALUE;

        return recyclerView.H(velocityX, (int) velocityY, 0, (int) eps);
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            // A Void success carries nothing to forward.
            case 6:
                Void result = (Void) obj;
                break;
            case 4:
                FutureCompleter completer = (FutureCompleter) target;
                // A Throwable from complete() is routed to completeExceptionally, so the future
                // never stays pending because of it.
                try {
                    completer.complete(obj);
                } catch (Throwable th) {
                    completer.completeExceptionally(th);
                }
                break;

            default: {
                EmitterWrapper emitterWrapper = (EmitterWrapper) target;
                emitterWrapper.emitter.onSuccess(obj);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        EmitterWrapper emitterWrapper = (EmitterWrapper)target;
        emitterWrapper.emitter.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        EmitterWrapper emitterWrapper = (EmitterWrapper)target;
        emitterWrapper.emitter.onError(th);
    }

    /**
     * Vertical wins over horizontal, as in canFling. If neither axis can scroll, the result is 0.
     * The stored value is returned negated.
     */
    @Override
    public float getVelocity() {
        RecyclerView recyclerView = (RecyclerView)target;

        float velocity;
        if (recyclerView.n.canScrollVertically()) {
            velocity = recyclerView.j1;
        } else {
            if (!recyclerView.n.canScrollHorizontally()) {
                return 0.0f;
            }

            velocity = recyclerView.b0;
        }

        return -velocity;
    }

    @Override
    public ImageProxyCompat getLatestFrame() {
        return wrapFrame(((FrameSource)target).getLatestFrame());
    }

    @Override
    public void stop() {
        ((RecyclerView)target).t0();
    }

    /**
     * The error is always logged. Listeners are notified only when the event source has a handler;
     * without one, the event is dropped.
     */
    public void reportSinkError(Exception exception) {
        PlayerLog.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        CodecAudioRenderer audioRenderer = (CodecAudioRenderer)target;
        EventSource eventSource = audioRenderer.eventSource;
        Handler handler = eventSource.handler;
        if (handler != null) {
            PlayerEventPoster listenerInvoker = new PlayerEventPoster(eventSource, exception, (byte) 8);
            handler.post(listenerInvoker);
        }
    }

    @Override
    public void onBiddingTokenCollected(String token) {
        ((SignalCallbacks)target).onSuccess(token);
    }

    @Override
    public void onBiddingTokenFailed(PAGBidError pagBidError) {
        ((SignalCallbacks)target).onFailure(new AdError(pagBidError.getCode(), pagBidError.getMessage(), "com.pangle.ads"));
    }

    /**
     * Role 4 fails the future. Every other role only closes the image proxy, and the throwable is
     * not used.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (kind) {
            case 4:
                ((FutureCompleter)target).completeExceptionally(th);
                break;

            default:
                ((SingleCloseImageProxy)target).close();
                break;
        }
    }

    /**
     * The owner is marked delivered and tagged before the delivery task is queued, so that state
     * is already set when the task runs on the executor.
     */
    public void postResponse(Owner owner, Outcome outcome, FutureListener listener) {
        owner.markDelivered();
        owner.addMarker("post-response");
        Runnable task = new ResponseDelivery((byte) 2, owner, outcome, listener, false);
        ((Executor)target).execute(task);
    }

    /**
     * Role 0 runs tasks by posting them to the given handler.
     */
    public MultiRoleWrapperLibraryCopies(Handler handler) {
        kind = 0;
        target = new HandlerPostExecutor(handler, (byte) 0);
    }
}
