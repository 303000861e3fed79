@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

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
 * Suspend block shared by several callers; [taskIndex] selects which block runs on [taskState].
 */
class SuspendTaskDispatcher(
    @JvmField val taskState: Any?,
    completion: Continuation<Any?>?,
    @JvmField val taskIndex: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    constructor(completion: Continuation<Any?>?, taskState: Any?, taskIndex: Byte) :
            this(taskState, completion, taskIndex)

    /**
     * Builds a fresh instance that carries the same state and index, so each start runs on its own
     * continuation. The value is ignored, and any index outside 0..7 becomes 8.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val state = taskState
        val continuation = completion as Continuation<Any?>
        return when (taskIndex) {
            0.toByte() -> SuspendTaskDispatcher(state as StateSwitchHost, continuation, 0)
            1.toByte() -> SuspendTaskDispatcher(continuation, state as ClosableHolder, 1)
            2.toByte() -> SuspendTaskDispatcher(state as NodeSearchWorker, continuation, 2)
            3.toByte() -> SuspendTaskDispatcher(state as CursorListFragment, continuation, 3)
            4.toByte() -> SuspendTaskDispatcher(state as CaptureSessionConfig?, continuation, 4)
            5.toByte() -> SuspendTaskDispatcher(state as Repository, continuation, 5)
            6.toByte() -> SuspendTaskDispatcher(state as TaskFunction, continuation, 6)
            7.toByte() -> SuspendTaskDispatcher(continuation, state as CameraController, 7)
            else -> SuspendTaskDispatcher(state as SyncJobHandle, continuation, 8)
        }
    }

    /**
     * p1 must be a TaskScope and p2 a Continuation, or a ClassCastException is thrown before any
     * block runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope
        val continuation = p2 as Continuation<*>
        return (create(scope, continuation) as SuspendTaskDispatcher).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure that was passed into this resumption before any block runs.
        result.getOrThrow()
        when (taskIndex) {
            0.toByte() -> (taskState as StateSwitchHost).setActive(true)
            1.toByte() -> {
                val task = taskState as ClosableHolder
                val cursor = task.resource
                cursor?.close()
            }
            2.toByte() -> {
                // With no fragment attached, nothing is updated.
                val fragment = (taskState as NodeSearchWorker).fragment ?: return null
                val spotUsageResponse = AppState.cycleJson()
                val addedLine = if (spotUsageResponse != null) {
                    val total = spotUsageResponse.resultCount
                    val binding = fragment.binding
                    if (total > 0) {
                        (binding.emptyView as TextView).visibility = 8
                        spotUsageResponse.items.size
                    } else {
                        (binding.emptyView as TextView).visibility = View.VISIBLE
                        (fragment.binding.emptyView as TextView).text = when (spotUsageResponse.resultCount) {
                            // A resultCount of 0 gets its own message. -1 and every other value
                            // share the second one.
                            0 -> fragment.requireContext().resources.getString(2131954014)
                            -1 -> fragment.requireContext().resources.getString(2131952003)
                            else -> fragment.requireContext().resources.getString(2131952003)
                        }
                        0
                    }
                } else {
                    // With no response, the count shown is 0 and the empty view is left as it is.
                    0
                }
                val countBinding = fragment.binding
                val sameDrivesRes = AppSettings.getStringRes(2131954816)
                val spannable = MetadataHelper.buildStationDescription(addedLine, sameDrivesRes, false)
                (countBinding.countText as TextView).text = spannable
            }
            3.toByte() -> {
                val length = HistoryAdapter.items.size
                val contentValues = arrayOfNulls<ContentValues>(length)
                val cursorListFragment = taskState as CursorListFragment
                val cp = cursorListFragment.resolver
                // A null resolver or a null cursor throws a NullPointerException here, before any
                // row is read.
                val historyCursor = cp?.query(RouteHistoryContract.CONTENT_URI, null, null, null, null)!!
                for (i in 0 until length) {
                    // Each adapter item's position picks the cursor row, so the copy follows
                    // adapter order, not cursor order.
                    historyCursor.moveToPosition((HistoryAdapter.items[i] as HistoryItem).position)
                    val columnRouteHistory = historyCursor.getColumnIndex("route_history")
                    val columnPreferences = historyCursor.getColumnIndex("preferences")
                    val columnSeishun18Mode = historyCursor.getColumnIndex("seishun18_mode")
                    val columnZipanguMode = historyCursor.getColumnIndex("zipangu_mode")
                    val columnAppVersion = historyCursor.getColumnIndex("appversion")
                    val columnCgiVersion = historyCursor.getColumnIndex("cgiversion")
                    // A row lacking any of the six columns is skipped, and its slot in
                    // contentValues stays null.
                    if (columnRouteHistory != -1 && columnPreferences != -1 && columnSeishun18Mode != -1 &&
                            columnZipanguMode != -1 && columnAppVersion != -1 && columnCgiVersion != -1) {
                        val routeHistoryJson = historyCursor.getString(columnRouteHistory)
                        // Only the text "true", in any case, reads as true. Null or any other text
                        // reads as false.
                        val seishun18 = historyCursor.getString(columnSeishun18Mode).toBoolean()
                        val zipangu = MetadataHelper.nullToEmpty(historyCursor.getString(columnZipanguMode))
                        val appVersion = historyCursor.getString(columnAppVersion)
                        val cgiVersion = historyCursor.getString(columnCgiVersion)
                        val searchResponse = RouteSearchResponse()
                        searchResponse.parseResponse(JSONObject(routeHistoryJson), -1, true)
                        val values = ContentValues().apply {
                            put("route_history", routeHistoryJson)
                            put("preferences", historyCursor.getString(columnPreferences))
                            put("seishun18_mode", seishun18.toString())
                            put("zipangu_mode", zipangu)
                            put("appversion", appVersion)
                            put("cgiversion", cgiVersion)
                        }
                        // Rows are written back in reverse order
                        contentValues[length - 1 - i] = values
                    }
                }
                val cp2 = cursorListFragment.resolver
                cp2?.bulkInsert(RouteHistoryContract.CONTENT_URI, contentValues)
                historyCursor.close()
            }
            4.toByte() -> {
                // A null config is allowed, and then nothing is notified.
                val notifyResult = taskState as CaptureSessionConfig?
                if (notifyResult != null) {
                    val listener = notifyResult.listener
                    listener?.handle(notifyResult)
                }
            }
            5.toByte() -> {
                val showDialog = taskState as Repository
                val context = showDialog.context
                val view = LayoutInflater.from(context).inflate(2131493465, null, false)
                // Id of the view being looked up, reported if it is missing
                var missingId = 2131299697
                val pbarLoading = LanguageUtils.findChildViewById(2131299697, view) as ProgressBar?
                if (pbarLoading != null) {
                    missingId = 2131299698
                    val imageLoading = LanguageUtils.findChildViewById(2131299698, view) as ImageView?
                    if (imageLoading != null) {
                        missingId = 2131299699
                        val msgLoading = LanguageUtils.findChildViewById(2131299699, view) as TextView?
                        if (msgLoading != null) {
                            missingId = 2131299700
                            val linearMsg = LanguageUtils.findChildViewById(2131299700, view) as TextView?
                            if (linearMsg != null) {
                                val linear = view as LinearLayout
                                linearMsg.text = AppSettings.getStringRes(2131955823)
                                msgLoading.text = if (LanguageUtils.isJapanese()) AppSettings.getStringRes(2131955824) else ""
                                // The same index selects the icon, the animation and the drawable,
                                // so loadingAnimations needs at least as many entries as
                                // loadingIcons. nextInt throws if loadingIcons is empty.
                                val drawableIdx = Random().nextInt(AppSettings.loadingIcons.size)
                                val anim = AnimationUtils.loadAnimation(StartApplication.getAppContext(), AppSettings.loadingAnimations[drawableIdx])
                                // -1 is Animation.INFINITE, so the animation repeats until it is
                                // cleared.
                                anim.repeatCount = -1
                                val drawable = AppConfig.loadingDrawable(drawableIdx)
                                imageLoading.setImageDrawable(drawable)
                                imageLoading.animation = anim
                                imageLoading.visibility = View.VISIBLE
                                val builder = AlertDialog.Builder(context)
                                builder.setView(linear)
                                val cancelBtn = context.resources.getString(2131952297)
                                builder.setNegativeButton(cancelBtn, DialogClickHandler3(28.toByte(), showDialog))
                                val loadingDialog = builder.show()
                                showDialog.dialog = loadingDialog
                                // Returning here skips the missing-view report below.
                                return Unit
                            }
                        }
                    }
                }
                val resName = view.resources.getResourceName(missingId)
                ThrowHelper.throwNullPointer("Missing required view with ID: $resName")
                return null
            }
            6.toByte() -> {
                val function0 = taskState as TaskFunction
                function0.invoke()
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
            else -> {
                val arraySyncJob = taskState as SyncJobHandle
                (arraySyncJob.callback as DispatchFunction).invoke()
            }
        }
        return Unit
    }
}
