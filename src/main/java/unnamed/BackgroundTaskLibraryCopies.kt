package unnamed

/*
 * Library copies moved unchanged out of BackgroundTask, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of:
 * camera-view (PreviewView surface requests), firebase-config (configUpdates registration),
 * androidx.fragment (special-effects controller), media3-exoplayer (SphericalGLSurfaceView), TikTok
 * business SDK (TTAppEventLogger flush), firebase-crashlytics (UserMetadata), guava
 * (ExecutionSequencer reentrancy guard), androidx.core (font callback), media3 (audio renderer
 * decoder counters).
 */

import android.app.AlertDialog
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.view.Surface
import androidx.camera.view.PreviewView
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.preference.Preference
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.tiktok.appevents.TTAppEventLogger
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.game.noutrain.PlayActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.elvilio.adlib.cAdLayout
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Runs one of many actions chosen by kind; first and second are cast per branch, so each kind
 * needs the argument types its branch expects.
 */
class BackgroundTaskLibraryCopies(
    val first: Any?, val second: Any?, val kind: Byte
) : Runnable {
    override fun run() {
        when (this.kind) {
            3 -> (this.first as SurfaceRequestHandler).handle(this.second as PreviewRequest)
            4 -> ((this.first as PreviewTarget).view as PreviewView).l.k(this.second as PreviewRequest)
            7 -> `RemoteConfigKt$configUpdates$1$registration$1`.a(this.first as ConfigUpdateSink, this.second as ConfigUpdate)
            15 -> {
                val controller = this.first as androidx.fragment.app.a0
                val operation = this.second as androidx.fragment.app.z
                // The operation is dropped from both b and c.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }

            // The new surface reaches every player before the old texture and surface are
            // released, so no player is left on a released surface.
            16 -> {
                val sphericalGLSurfaceView = this.first as SphericalGLSurfaceView
                val surfaceTexture = this.second as SurfaceTexture
                val oldTexture = sphericalGLSurfaceView.g
                val oldSurface = sphericalGLSurfaceView.h
                val newSurface = Surface(surfaceTexture)
                sphericalGLSurfaceView.g = surfaceTexture
                sphericalGLSurfaceView.h = newSurface
                for (listener in sphericalGLSurfaceView.a as CopyOnWriteArrayList<PlayerComponentListener>) {
                    listener.player.setSurface(newSurface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }

            19 -> TTAppEventLogger.i(this.first as TTAppEventLogger, this.second as TTAppEventLogger.FlushReason)

            20 -> {
                val surfaceCallback = this.first as SurfaceCallback
                val request = this.second as PreviewRequest
                val currentRequest = surfaceCallback.request
                // The request fields are cleared only for the same instance; any pending task is
                // always cancelled.
                if (currentRequest != null && currentRequest === request) {
                    surfaceCallback.request = null
                    surfaceCallback.pendingSize = null
                }
                val pendingTask = surfaceCallback.pendingTask
                if (pendingTask != null) {
                    pendingTask.cancel()
                    surfaceCallback.pendingTask = null
                }
            }

            28 -> UserMetadata.b(this.first as UserMetadata, this.second as List<Nothing>)
            8 -> (this.first as TypefaceTarget).applyTypeface(this.second as Typeface)
            27 -> {
                val reentrancyGuard = this.first as ReentrancyGuard
                val runnable = this.second as Runnable
                val active = reentrancyGuard.active
                // The flag is cleared in finally so it never outlives the runnable, even when it
                // throws.
                active.set(true)
                try {
                    runnable.run()
                } finally {
                    active.remove()
                }
            }

            else -> (this.first as RendererEventRelay).listener.player.analytics.onDecoderCounters(this.second as DecoderStats)
        }
    }
}
