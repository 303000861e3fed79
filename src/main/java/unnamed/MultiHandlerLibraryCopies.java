package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.firebase.ui.auth.ui.AppCompatBase;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

import java.io.EOFException;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.Map;

import jp.co.draralor.nrkj.common.BaseActivity;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/*
 * Library copies moved out of MultiHandler, unchanged: media3's extractors factory (INSTANCE and
 * createExtractors, kinds 0-2) and audio sink listener events (invoke kinds 9-12 and default; kind 10
 * is made by DispatchRunnable2's media3 copy, kind 13 by AudioRouteMonitor, a media3 copy), camera's
 * capture node image discard (onImageAvailable) and surface provider (onResult), with the
 * KindSelector constructor; FirebaseUI's sign-in picker failure log (onFailure kind 14) and its
 * AppCompatBase top-inset padding (onApplyWindowInsets kind 7); another Five SDK version's
 * com.elvovia.ad.j role (doNothing). Those libraries are served by the registry or stand in their own
 * folder of this project, and no app code makes these kinds, so this file stays out of the build
 * (compile-excludes.txt).
 */
final class MultiHandlerLibraryCopies implements ExtractorProvider, ViewDecorator, ResultCallback, EventListener {
	public final byte kind;

	/**
	 * Kind 0 is not listed in any switch, so this instance always takes the default branches.
	 */
	public static final MultiHandlerLibraryCopies INSTANCE = new MultiHandlerLibraryCopies((byte) 0);

	/**
	 * The selector is ignored; kind is always 29, which also falls to the default branches.
	 */
	public MultiHandlerLibraryCopies(KindSelector selector)
	{
		this.kind = 29;
	}

	public MultiHandlerLibraryCopies(byte kind)
	{
		this.kind = kind;
	}

	@Override
	public BindingComponent[] createExtractors()
	{
		// Kinds 1 and 2 get their own extractor; every other kind, including 0, gets w6.
		switch (kind)
		{
			case 1: {
				return new BindingComponent[] { new AlternateComponent() };
			}
			case 2: {
				return new BindingComponent[] { new ExtendedComponent() };
			}
			default: {
				return new BindingComponent[] { new w6() };
			}
		}
	}

	@Override
	public void onImageAvailable(ImageSource imageSource)
	{
		try
		{
			try
			{
				// No request is pending, so any image acquired here is closed at once rather than
				// kept. An IllegalStateException from acquiring is swallowed.
				AutoCloseable cameraImage = imageSource.acquireImage();
				CameraLog.i("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (cameraImage == null));
				if (cameraImage != null)
				{
					AppUtils.checkMainThread();
					CameraLog.w("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + cameraImage);
					cameraImage.close();
				}
			}
			catch (IllegalStateException unused)
			{
			}
		}
		catch (Throwable th)
		{
			throw rethrow(th);
		}
	}

	@Override
	public void invoke(Object obj)
	{
		// Cases 9, 11 and 12 act only while the callback is still the sink's activeCallback, so a
		// callback from a replaced sink does nothing.
		switch (kind)
		{
			case 9: {
				SinkCallback callback = (SinkCallback) obj;
				AudioOutput output = callback.sink;
				if (callback == output.activeCallback && output.listener != null) {
					BusbookReservation configuration = output.configuration;
					long durationUs;
					int frameSize = configuration.frameSize;
					// When frameSize is -1, durationUs is Long.MIN_VALUE + 1. Otherwise priority /
					// frameSize gives a frame count (4096 / 4 = 1024 frames), which is scaled by
					// the track's sample rate.
					if (frameSize != -1) {
						long frames = ((Config) configuration.config).priority / frameSize;
						TrackHolder holder = output.trackHolder;
						// Fails with a NullPointerException here if trackHolder is null.
						holder.getClass();
						durationUs = BinarySearch.scaleBySampleRate(holder.track.getSampleRate(), frames);
					} else {
						durationUs = -9223372036854775807L;
					}
					// Milliseconds since output.startTimeMs.
					long elapsedRealtime = SystemClock.elapsedRealtime() - output.startTimeMs;
					ListenerRef listener = output.listener;
					int priority = ((Config) output.configuration.config).priority;
					long convertedDuration = BinarySearch.convertTime(durationUs);
					EventSource eventSource = ((RendererImpl) listener.target).eventDispatcher;
					Handler handler = eventSource.handler;
					// The event is dropped when the dispatcher has no handler.
					if (handler != null) {
						handler.post(new PlayerEventPoster(eventSource, priority, convertedDuration, elapsedRealtime));
					}
				}
				return;
			}
			case 10: {
				SinkCallback callback = (SinkCallback) obj;
				// The count drops on every call, even when there is no listener.
				AudioOutput.pendingCount.getAndDecrement();
				ListenerRef listener = callback.sink.listener;
				if (listener != null) {
					ZipFunction zipFunction = new ZipFunction((byte) 8, false);
					EventSource eventSource = ((RendererImpl) listener.target).eventDispatcher;
					Handler handler = eventSource.handler;
					if (handler != null) {
						handler.post(new PlayerEventPoster(eventSource, zipFunction, (byte) 3));
					}
				}
				return;
			}
			case 11: {
				SinkCallback callback = (SinkCallback) obj;
				AudioOutput output = callback.sink;
				if (callback == output.activeCallback) {
					ListenerRef listener = output.listener;
					if (listener != null && output.notifyEnabled) {
						Refreshable refreshTarget = ((RendererImpl) listener.target).refreshTarget;
						if (refreshTarget != null) {
							refreshTarget.refreshIfNeeded();
						}
					}
				}
				return;
			}
			case 12: {
				SinkCallback callback = (SinkCallback) obj;
				AudioOutput output = callback.sink;
				if (callback == output.activeCallback) {
					output.callbackFired = true;
				}
				return;
			}
			default: {
				ListenerRef listener = ((SinkEvent) obj).sink.listener;
				if (listener != null) {
					RendererBase renderer = (RendererImpl) listener.target;
					ObserverEntry observer;
					// The observer is read under the renderer's lock and then used under its own
					// lock, so the two locks are never held together.
					synchronized (renderer.lock) {
						observer = renderer.observer;
					}
					if (observer != null) {
						synchronized (observer.lock) {
							observer.target.getClass();
						}
					}
				}
				return;
			}
		}
	}

	@Override
	public void onResult(us4 surfaceRequest)
	{
		// The texture is detached from any GL context and sized to the request. The release
		// callback gets both the surface and the texture.
		SurfaceTexture surfaceTexture = new SurfaceTexture(0);
		surfaceTexture.setDefaultBufferSize(surfaceRequest.b.getWidth(), surfaceRequest.b.getHeight());
		surfaceTexture.detachFromGLContext();
		Surface surface = new Surface(surfaceTexture);
		surfaceRequest.a(surface, ThreadPolicyExecutor.getDefault(), new SurfaceReleaseCallback(surface, surfaceTexture, (byte) 0));
	}

	// Moved from MultiHandler (implements com.elvovia.ad.j there).
	public void doNothing()
	{
	}

	// Moved from MultiHandler.onFailure.
	public void onFailure(Exception exception) {
		switch (kind)
		{
			case 14: {
				int unused = AuthMethodPickerActivity.j;
				Log.e("AuthMethodPickerActivity", "Failed to sign in with Google ID token", exception);
				return;
			}
		}
	}

	// Moved from MultiHandler.onApplyWindowInsets.
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
	{
		switch (kind)
		{
			// Only the top inset is applied, the other padding is kept, and the insets are
			// returned unconsumed. Every other kind pads all four sides and consumes them.
			case 7: {
				int unused = AppCompatBase.c;
				Insets bounds = insets.getInsets(519);
				view.setPadding(view.getPaddingLeft(), bounds.top, view.getPaddingRight(), view.getPaddingBottom());
				return insets;
			}
			default: {
				Insets bounds = insets.getInsets(519);
				view.setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
				return WindowInsetsCompat.CONSUMED;
			}
		}
	}
}
