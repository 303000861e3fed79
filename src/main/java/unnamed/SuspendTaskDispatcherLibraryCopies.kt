@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

/*
 * Library copies moved unchanged out of SuspendTaskDispatcher, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of: androidx.camera:camera-camera2-pipe (UseCaseCamera start, capture session config).
 */

import android.app.AlertDialog
import android.content.ContentValues
import android.os.Trace
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.draralor.nrkj.StartApplication
import org.json.JSONObject
import java.util.Collections
import java.util.Random
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Kinds of SuspendTaskDispatcher that copy androidx.camera:camera-camera2-pipe internals (capture session
 * config notification, UseCaseCamera graph start), moved here unchanged; only create builds them.
 */
class SuspendTaskDispatcherLibraryCopies(
    @JvmField val taskState: Any?,
    completion: Continuation<Any?>?,
    @JvmField val taskIndex: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? =
        SuspendTaskDispatcherLibraryCopies(taskState, p2 as Continuation<Any?>, taskIndex).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val state = taskState
        val continuation = completion as Continuation<Any?>
        return when (taskIndex) {
            4.toByte() -> SuspendTaskDispatcher(state as CaptureSessionConfig?, continuation, 4)
            7.toByte() -> SuspendTaskDispatcher(continuation, state as CameraController, 7)
            else -> throw IllegalStateException("Unknown task index $taskIndex")
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (taskIndex) {
            4.toByte() -> {
                // A null config is allowed, and then nothing is notified.
                val notifyResult = taskState as CaptureSessionConfig?
                if (notifyResult != null) {
                    val listener = notifyResult.listener
                    listener?.handle(notifyResult)
                }
            }
            7.toByte() -> {
                val controller = taskState as CameraController
                // A controller closed before its graph starts is left untouched.
                if (controller.closed.get()) {
                    if (CameraLog.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.")
                    }
                    return Unit
                }
                val root = controller.useCaseManager.getRoot()
                val useCaseManager = controller.useCaseManager
                val resolver = useCaseManager.resolver
                val newRoot = useCaseManager.getRoot()
                resolver.graph = newRoot
                val source = useCaseManager.source
                val sourceRoot = useCaseManager.getRoot()
                // Holding source.lock, a source that is not closed is walked through CLOSING to
                // CLOSED before its graph is replaced, so observers never see the new graph in an
                // open state.
                synchronized(source.lock) {
                    if (CameraLog.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "Camera graph updated from ${source.graph} to $sourceRoot")
                    }
                    if (source.state != CameraState.CLOSED) {
                        source.updateState(CameraState.CLOSING, null)
                        source.updateState(CameraState.CLOSED, null)
                    }
                    source.graph = sourceRoot
                    source.state = CameraState.CLOSED
                }
                // A root that was closed is reported and setup stops, so nothing is started on it.
                if (root.closed.get()) {
                    ThrowHelper2.report(root, "Cannot start ", " after calling close()")
                    return null
                }
                // The trace section named after the root covers the STARTING notifications and the
                // capture host start.
                Trace.beginSection("$root#start")
                Log.i("CXCP", "Starting $root")
                val streamGraphImpl = root.graphListener
                Log.d("CXCP", "$streamGraphImpl onGraphStarting")
                // The observer and every listener see STARTING before the capture session is
                // started.
                streamGraphImpl.stateObserver.onState(GraphState.STARTING)
                for (cameraGraphHolder in streamGraphImpl.listeners as List<GraphStateListener>) {
                    cameraGraphHolder.callback.onStateChanged(cameraGraphHolder.target(), GraphState.STARTING)
                }
                val graphCaptureSession = root.captureHost as CameraCaptureHost
                synchronized(graphCaptureSession.lock) {
                    graphCaptureSession.start()
                }
                Trace.endSection()
                val graphs = controller.useCaseManager.surfaceToStreamMap.value as Map<*, *>
                val sessionConfig = controller.sessionConfigState.value as SessionConfigState
                val state = sessionConfig.validator.value as ConfigValidator
                // The config is read only while the validator reports it as valid. Otherwise
                // metadata is null and the stream lookup is skipped.
                val metadata = if (state.isValid()) sessionConfig.validConfig.value as CaptureSessionConfig else null
                if (metadata != null) {
                    val configuredStreams = Collections.unmodifiableList(metadata.repeatingConfig.surfaces)
                    // First surface that is not yet part of the repeating configuration
                    val requiredStream = metadata.allSurfaces().firstOrNull { id ->
                        !configuredStreams.contains(id)
                    }
                    if (requiredStream != null) {
                        controller.useCaseManager.findStreams(listOf(requiredStream)).firstOrNull()
                    }
                }
                if (CameraLog.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager")
                }
                val hasConflicting = (controller.sessionConfigState.value as SessionConfigState).validator.value as ConfigValidator
                // The validator is read again at this point, so a config that became invalid after
                // the earlier read is logged and no session is created.
                if (hasConflicting.isValid()) {
                    val surfaceManager = controller.surfaceManager.value as SurfaceSetupManager
                    val config = controller.sessionConfigState.value as SessionConfigState
                    // The checks and the assignment of setupJob share one lock, so surfaces are
                    // set up at most once and never after a stop.
                    val deferred: AbstractCompletable = synchronized(surfaceManager.lock) {
                        if (surfaceManager.setupJob != null) {
                            throw IllegalStateException("Surfaces should only be set up once!")
                        }
                        if (surfaceManager.stopJob != null) {
                            throw IllegalStateException("Surfaces being setup after stopped!")
                        }
                        if (surfaceManager.activeSession != null) {
                            throw IllegalStateException("Check failed.")
                        }
                        val surfaces = config.surfaces.value as List<*>
                        try {
                            // On SurfaceClosedException the error is handed to a launched
                            // BlockRunner and an already false completable is returned, so
                            // setupJob stays null.
                            ImageLoader.incrementAll(surfaces)
                        } catch (e: SurfaceClosedException) {
                            if (CameraLog.isLoggable(5, "CXCP")) {
                                Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed")
                            }
                            CoroutineLauncher2.launch(surfaceManager.threads.scope, null, null, BlockRunner(config, e, null, 22.toByte()), 3)
                            return@synchronized AppState.completableOf(false)
                        }
                        val job = CoroutineLauncher2.async(surfaceManager.threads.scope, null, SurfaceSetupTask(config, surfaceManager, surfaces, graphs, root, null), 3)
                        // The handler gets the same surface list that was just incremented.
                        job.invokeOnCompletion(SurfaceReleaseHandler(surfaces, 1.toByte()))
                        surfaceManager.setupJob = job
                        job
                    }
                    // This runs for both outcomes: the setup job and the completable that is
                    // already false.
                    deferred.invokeOnCompletion(SurfaceSetupCompletion.handler)
                } else {
                    if (CameraLog.isLoggable(6, "CXCP")) {
                        Log.e("CXCP", "Unable to create capture session due to conflicting configurations")
                    }
                }
            }
        }
        return Unit
    }
}
