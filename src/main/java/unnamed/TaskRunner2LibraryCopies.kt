package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRouting
import android.os.Handler
import android.util.Log
import com.google.ads.mediation.line.`LineMediationAdapter$collectSignals$1`
import androidx.activity.ComponentActivity
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.inappmessaging.ExperimentPayloadProto
import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kinds of TaskRunner2 that copy library internals: Firebase A/B testing, Guava's future waiters
 * and GMS pending results, Amazon APS ad views, media3's playback events, audio routing and
 * session state, CameraX and camera2-pipe's capture callbacks, camera lists and runtime release,
 * androidx.core's multi-window listener, WorkManager's cancellation, the GMS serial executor, CameraX's
 * image-reader dispatch, media3's audio manager start-up (type 12), zxing-android-embedded's scan
 * result intent (type 27), androidx.activity's back dispatcher and the LINE ads mediation
 * adapter's signal collection (type 2, com.google.ads.mediation:line, which no file of the app uses).
 * The served libraries hold their own code.
 */
class TaskRunner2LibraryCopies : Runnable {
    @JvmField
    val type: Byte
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(target: Any?, payload: Any?, type: Byte) {
        this.type = type
        this.target = target
        this.payload = payload
    }

    /**
     * Builds a type 4 task: when run, the waiter is handed the future.
     */
    constructor(waiter: WaiterNode, i: Int, future: ListenableFuture<*>) {
        this.type = 4
        this.target = waiter
        this.payload = future
    }

    /**
     * Tears down presence at most once, then shuts down the executor and quits the handler thread.
     * The completer is set with null last, so waiters see completion only after those steps
     * return.
     */
    private fun releaseResources() {
        val runtime = target as CameraPipeRuntime
        val completer = payload as FutureCompleter

        val presence = runtime.presence
        // getAndSet lets only the first caller clear state. Later calls skip straight to the
        // executor and completer steps.
        if (!(presence.closed as AtomicBoolean).getAndSet(true)) {
            val cache = presence.stateCache as CameraStateCache
            cache.current = null
            cache.active = false

            // The cache is cleared under its lock so readers that hold the lock never see it
            // half-emptied.
            synchronized(cache.lock) {
                cache.pending = null
                emptySet<Any?>()
                cache.cameraMap = emptyMap<Any?, Any?>()
                cache.cameraList = emptyList<Any?>()
                cache.loaded = false
                cache.listeners.clear()
            }

            val source = presence.presenceSource as PipePresenceSource
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
            // compareAndSet means the collect job is cancelled at most once, even when stop races
            // with itself.
            if (source.collecting.compareAndSet(true, false)) {
                val job = source.collectJob
                if (job != null) {
                    job.cancel(null)
                }
                source.collectJob = null
            }
            // The session is closed only if it was already created. Reading value first would
            // build a session just to close it.
            if (((presence.lazySession as Lazy<*>).isInitialized())) {
                val value = (presence.lazySession as Lazy<CameraPipeSession>).value
                synchronized(value.lock) {
                    // Throws IllegalStateException if the session was already closed.
                    check(!value.closed) { "Check failed." }

                    (value.graph.controllerRef.get() as SessionController).shutdown()
                    value.closed = true
                }
            }
        }

        if (runtime.handlerThread != null) {
            val executor = runtime.executor
            if (executor is ShutdownableExecutor) {
                val lock = executor.lock
                synchronized(lock) {
                    // The isShutdown check under the executor lock keeps shutdown from being
                    // issued twice.
                    if (!executor.delegate.isShutdown) {
                        executor.delegate.shutdown()
                    }
                }
            }

            runtime.handlerThread.quit()
        }

        completer.set(null)
    }

    // The type given to the constructor selects the task this runnable performs.
    override fun run() {
        when (type) {
            (2.toByte()) -> {
                (target as `LineMediationAdapter$collectSignals$1`).onCollect(
                    (payload as com.elvovia.ad.internal.util.b<*>).c as String
                )
                return
            }

            (7.toByte()) -> {
                val event = target as DispatchedEvent

                (payload as EventListener3).onEvent(event)
                return
            }

            (8.toByte()) -> {
                val executor = target as TaskExecutor2
                val task = payload as Runnable

                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
                return
            }

            0.toByte() -> {
                AbtIntegrationHelper.a(
                    target as AbtIntegrationHelper, payload as ArrayList<*>
                )
                return
            }

            1.toByte() -> {
                AbtIntegrationHelper.b(
                    target as AbtIntegrationHelper, payload as ExperimentPayloadProto.ExperimentPayload
                )
                return
            }

            (4.toByte()) -> {
                (target as WaiterNode).run {
                    this.onFutureDone(
                        payload as ListenableFuture<*>
                    )
                }
                return
            }

            (5.toByte()) -> {
                (target as WaiterNode).onResult(
                    payload as PendingResult
                )
                return
            }

            (9.toByte()) -> {
                ApsAdViewImpl.f(
                    target as ApsAdViewImpl, payload as String
                )
                return
            }

            (10.toByte()) -> {
                ApsAdViewWebBridge.a(
                    target as ApsAdViewWebBridge, payload as String
                )
                return
            }

            (13.toByte()) -> {
                val source = target as EventSource

                // The empty block waits for any current holder of the playback lock to release it
                // before the event is sent.
                synchronized(payload as PlaybackLock) {
                }
                val relay = source.relay
                val tag = LogTags.DEFAULT

                relay.player.analytics.run {
                    sendEvent(
                        this.createEventTime(
                            periodQueue.currentPeriod as MediaPeriodKey
                        ), 1013, EventInvoker(6.toByte())
                    )
                }
                return
            }

            (14.toByte()) -> {
                val source = target as EventSource
                val event = payload as PlayerEvent
                val relay = source.relay
                val tag = LogTags.DEFAULT

                relay.player.eventHandler.handle(event)
                return
            }

            ((15.toByte())) -> {
                val binding = target as ActivityBinding

                val routedDevice = (payload as AudioRouting).getRoutedDevice()
                // A null routed device posts nothing. Otherwise the type 16 follow-up runs on the
                // binding's handler thread.
                if (routedDevice != null) {
                    (binding.handler as Handler).post(
                        TaskRunner2LibraryCopies(
                            binding, routedDevice, 16.toByte()
                        )
                    )
                }
                return
            }

            (16.toByte()) -> {
                val binding = target as ActivityBinding

                val device = payload as AudioDeviceInfo
                if ((binding.listener as RoutingChangeListener?) != null) {
                    val watcher = ((binding.owner as TypedDelegate<AudioSinkHolder>).value as AudioSinkHolder).deviceWatcher
                    // The route is updated only when the device differs from the last one stored,
                    // so a repeated device notification does nothing.
                    if (watcher != null && !device.equals(watcher.deviceCallback as AudioDeviceInfo?)) {
                        watcher.deviceCallback = device
                        watcher.updateRoute(
                            AudioCapabilitiesResolver.resolve(watcher.appContext as Context,
                                watcher.routeWatcher as AudioAttributesHolder, device
                            )
                        )
                    }
                }
                return
            }

            (17.toByte()) -> {
                val session = target as AudioSession
                val transform = payload as StateTransform

                // The state is replaced before the callback is built, so the callback carries the
                // new state. If the dispatcher's looper thread is dead, the notification is
                // dropped.
                val newState = transform.apply(session.state)
                session.state = newState
                val callback = CallbackRunnable(session, newState, 1.toByte())
                val dispatcher = session.dispatcher as MessageDispatcher

                if (dispatcher.handler.getLooper().getThread().isAlive()) {
                    dispatcher.post(callback)
                }
                return
            }

            (19.toByte()) -> {
                val adapter = target as CaptureCallbackAdapter

                val session = payload as CameraCaptureSession
                adapter.callback.onCaptureSequenceAborted(session, CameraCaptureSession.CaptureCallback.NO_FRAMES_CAPTURED.toInt())
                return
            }

            (20.toByte()) -> {
                run {
                    val wrapper = target as ListenerWrapper

                    val identifiers = payload as Set<CameraIdentifier>

                    val registry = wrapper.listener

                    AppUtils2.checkMainThread()
                    synchronized(registry.lock) {
                        // Removes every state whose cameraIds match, whatever its compatId.
                        // Matches are collected first and removed afterwards, so the key set is
                        // never modified while it is being iterated.
                        for (identifier in identifiers) {
                            val iterable = registry.cameraStates.keys
                            val list = ArrayList<CameraIdentifier>()
                            for (key in iterable) {
                                val candidate = key as CameraIdentifier
                                if (candidate.cameraIds == identifier.cameraIds) {
                                    list.add(candidate)
                                }
                            }
                            for (stale in list) {
                                registry.cameraStates.remove(stale)
                            }
                        }
                    }
                    return
                }
            }

            (21.toByte()) -> {
                val entry = target as CameraEntry
                val consumer = payload as Consumer2<StateEvent>
                entry.stateSource().observers().register(consumer)
                return
            }

            (23.toByte()) -> {
                val cameraList = target as CameraList
                val entry = payload as CameraEntry

                synchronized(cameraList.lock) {
                    cameraList.cameras.remove(entry)
                    // When the last camera leaves, the close future completes with null and both
                    // references are dropped.
                    if (cameraList.cameras.isEmpty()) {
                        cameraList.closeCompleter.set(null)
                        cameraList.closeCompleter = null
                        cameraList.closeFuture = null
                    }
                }
                return
            }

            (24.toByte()) -> {
                (target as MultiWindowModeListener)
                    .accept(payload as ModeChangeInfo)
                return
            }

            (25.toByte()) -> {
                releaseResources()
                return
            }

            (26.toByte()) -> {
                val holder = target as WorkSpecHolder
                val id = (payload as UUID).toString()
                EventUtil.cancelWorkChain(
                    holder, id
                )
                return
            }

            (12.toByte()) -> {
                val context = target as Context
                val callback = payload as AudioInitCallback

                MediaUtils.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

                callback.onReady()
                return
            }

            (27.toByte()) -> {
                val wrapper = target as TaggedWrapper
                val decoded = payload as DecodedBarcode
                val result = decoded.result
                val manager = wrapper.delegate as ActivityHolder3
                val activity = manager.activity

                var barcodeImagePath: String? = null
                if (manager.saveImage) {
                    val frame = decoded.frame
                    val rawImage = frame.image
                    val rotation = frame.rotation

                    // The full frame is encoded to JPEG at quality 90, then decoded at
                    // inSampleSize 2, which halves each side: 1280x720 becomes 640x360. A nonzero
                    // rotation is then applied in degrees.
                    val rect = Rect(0, 0, rawImage.width, rawImage.height)
                    val image = YuvImage(
                        rawImage.bytes, frame.format, rawImage.width, rawImage.height, null
                    )
                    val stream = ByteArrayOutputStream()
                    image.compressToJpeg(rect, 90, stream)
                    val bs = stream.toByteArray()

                    val options = BitmapFactory.Options()
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size, options)
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false
                        )
                    }

                    // On an IO failure the error is only logged, and the scan result is still
                    // returned without an image path.
                    try {
                        val file = File.createTempFile(
                            "barcodeimage", ".jpg", activity.cacheDir
                        )
                        val fileStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream)
                        fileStream.close()
                        barcodeImagePath = file.absolutePath
                    } catch (e: IOException) {
                        Log.w(
                            "p50", "Unable to create temporary file and store bitmap! " + e
                        )
                    }
                }

                var index = 0

                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", result.name)
                intent.putExtra(
                    "SCAN_RESULT_FORMAT", result.handler.toString()
                )
                val bytes = result.data
                // The raw bytes are attached only when they are present and non-empty.
                if (bytes != null && bytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", bytes)
                }

                val metadata = result.extras
                if (metadata != null) {
                    val key = ResultKey.UPC_EAN_EXTENSION
                    if (metadata.containsKey(key)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata[key].toString()
                        )
                    }

                    val number = metadata[ResultKey.ORIENTATION] as Number?
                    if (number != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ORIENTATION",
                            number.toInt()
                        )
                    }

                    val errorCorrectionLevel = metadata[ResultKey.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel
                        )
                    }

                    val iterable = metadata[ResultKey.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (iterable != null) {
                        // Segments are numbered from 0, giving SCAN_RESULT_BYTE_SEGMENTS_0,
                        // SCAN_RESULT_BYTE_SEGMENTS_1 and so on, in iteration order.
                        for (segment in iterable) {
                            intent.putExtra(
                                "SCAN_RESULT_BYTE_SEGMENTS_" + index,
                                segment
                            )
                            index++
                        }
                    }
                }

                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }

                // The result is set before finishing so the caller receives it.
                activity.setResult(Activity.RESULT_OK, intent)
                manager.finishWithResult()
                return
            }

            (28.toByte()) -> {
                (target as CaptureCallback3).onCaptureEvent(
                    payload as CaptureEvent
                )
                return
            }

            else -> {
                // Type 29 and any byte not listed above all end up here.
                ComponentActivity.`_access$addObserverForBackInvoker`(
                    target as ComponentActivity,
                    payload as BackDispatcher
                )
                return
            }
        }
    }
}
