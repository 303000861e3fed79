package unnamed

import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.os.Handler
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback
import androidx.work.impl.WorkDatabase
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.tiktok.appevents.TTAppEventLogger
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Kinds of TaskRunnable5 that copy library internals: Amazon APS and its OM SDK session, media3's
 * audio track release and player event relays, WorkManager's cancellation, processor start and
 * completion, Firebase remote config, Crashlytics and messaging's intent service, the fragment
 * library's view transition end, EmojiCompat's font loader, CameraX's SurfaceView implementation
 * and the TikTok event logger. The served libraries hold their own code.
 */
class TaskRunnable5LibraryCopies : Runnable {

    @JvmField
    val priority: Byte

    @JvmField
    val mData2: Any?

    @JvmField
    val mData1: Any?

    @JvmField
    val mData3: Any?

    constructor(
        mData2: CrashlyticsCore?,
        mData1: Throwable?,
        mData3: Map<*, *>?
    ) {
        // This constructor always selects kind 10. The throwable goes in mData1 and the core in
        // mData2, matching the casts in that branch.
        this.priority = 10
        this.mData2 = mData2
        this.mData1 = mData1
        this.mData3 = mData3
    }

    constructor(
        mData1: Any?,
        mData2: Any?,
        mData3: Any?,
        priority: Byte
    ) {
        this.priority = priority
        this.mData1 = mData1
        this.mData2 = mData2
        this.mData3 = mData3
    }

    /**
     * Completion step for a worker started by enqueueWork. It runs as kind 23 and needs the
     * processor, the launched future and the wrapper in that order.
     */
    private fun finishExecution() {
        val mData1 = this.mData1 as WorkProcessor
        val mData2 = this.mData2 as WorkFuture
        val mData3 = this.mData3 as WorkerWrapper
        // Defaults to true, so interruption or a failed future still reports the work as needing a
        // reschedule.
        var needsReschedule = true
        try {
            needsReschedule = mData2.future.get() as Boolean
        } catch (throwable: InterruptedException) {
        } catch (throwable: ExecutionException) {
        }

        synchronized(mData1.lock) {
            val workGenerationalId = WorkSpecs.generationalIdOf(mData3.workSpec)
            val workSpecId = workGenerationalId.workSpecId
            val currentWorker = mData1.getWorker(workSpecId)
            // The comparison is by identity. The entry is removed only if it is still this
            // wrapper, so a newer worker registered under the same id is left in place.
            if (currentWorker === mData3) {
                mData1.removeWorker(workSpecId)
            }
            val logger = Logger.get()
            val simpleName11 = WorkProcessor::class.java.simpleName
            val message = simpleName11 + " " + workSpecId + " executed; reschedule = " + needsReschedule
            logger.debug(WorkProcessor.TAG, message)
            for (listener in mData1.executionListeners as ArrayList<ExecutionListener>) {
                listener.onExecuted(workGenerationalId, needsReschedule)
            }
        }
    }

    private fun enqueueWork() {
        val mData1 = this.mData1 as WorkStarter
        val mData2 = this.mData2 as WorkToken
        val mData3 = this.mData3 as RuntimeExtras?

        val mProcessor = mData1.processor

        val id = mData2.id
        val workGenerationalId = id.workSpecId

        // Filled by the query and handed on to the worker.
        val tags = ArrayList<String>()
        val runnable = WorkSpecQuery(
            mProcessor,
            tags,
            workGenerationalId
        )

        val workDatabase: WorkDatabase = mProcessor.workDatabase

        // With no stored WorkSpec, the failure is reported and nothing is registered or launched.
        val workSpec = workDatabase.n(runnable) as WorkSpec?
        if (workSpec == null) {
            Logger.get()
                .warning(WorkProcessor.TAG, "Didn't find WorkSpec for id $id")
            mProcessor.reportFailure(id)
            return
        }
        // The existence check, the token bookkeeping and the registration below all happen under
        // one hold of the lock. Two enqueues for the same id therefore cannot both create a
        // worker.
        synchronized(mProcessor.lock) {
            // JVM monitors are re-entrant, so taking the same lock again while it is held does not
            // block.
            val isEnqueued = synchronized(mProcessor.lock) {
                mProcessor.getWorker(workGenerationalId) != null
            }
            if (isEnqueued) {
                val tokens = mProcessor.runTokens.get(workGenerationalId) as MutableSet<Any?>
                // A running worker accepts another token only if it has the same generation.
                // Otherwise the new token is reported as failed and no second worker starts.
                if ((tokens.iterator().next() as WorkToken).id.generation == id.generation) {
                    tokens.add(mData2)
                    Logger.get().debug(WorkProcessor.TAG, "Work $id is already enqueued for processing")
                } else {
                    mProcessor.reportFailure(id)
                }
                return
            }
            // The token's generation must match the stored spec. A stale or newer token fails
            // instead of running.
            if (workSpec.generation != id.generation) {
                mProcessor.reportFailure(id)
                return
            }
            val builder = WorkerWrapperBuilder(
                mProcessor.context,
                mProcessor.configuration,
                mProcessor.taskExecutor,
                mProcessor,
                mProcessor.workDatabase,
                workSpec,
                tags
            )
            if (mData3 != null) {
                builder.runtimeExtras = mData3
            }
            val workerWrapper = WorkerWrapper(builder)
            val launchedFuture = FutureLauncher.launch(
                workerWrapper.workTaskExecutor.dispatcher.plus(Jobs.newJob()),
                WorkerRunBlock(
                    workerWrapper,
                    null,
                    1.toByte()
                )
            )
            // When the worker's future completes, kind 23 (finishExecution) runs on the
            // main-thread executor to unregister the worker and notify listeners.
            launchedFuture.addListener(
                TaskRunnable5LibraryCopies(mProcessor, launchedFuture, workerWrapper, 23.toByte()),
                mProcessor.taskExecutor.mainThreadExecutor
            )
            mProcessor.workerMap.put(workGenerationalId, workerWrapper)
            val hashSet = HashSet<Any?>()
            hashSet.add(mData2)
            mProcessor.runTokens.put(
                workGenerationalId,
                hashSet
            )
        }

        // Logged after the lock is released. This line is reached only when a new worker was
        // launched.
        val logger3 = Logger.get()
        val simpleName3 = WorkProcessor::class.java.simpleName
        val message3 = StringBuilder(simpleName3).append(": processing ").append(id).toString()
        logger3.debug(WorkProcessor.TAG, message3)
    }
    override fun run() {
        when (priority.toInt()) {
            2 -> {

                val mData1 = mData1 as ApsAdViewImpl
                val mData2 = mData2 as String
                val mData3 = mData3 as ValueCallback<String>
                ApsAdViewImpl.e(mData1, mData2, mData3)
            }
            3 -> {

                val mData1 = mData1 as ApsAsyncUtil.ApsExecutionListener
                val mData2 = mData2 as ApsResult
                val mData3 = mData3

                ApsAsyncUtil.a(mData1, mData2, mData3)
            }
            4 -> {
                val mData1 = mData1 as AudioTrack
                val mData2 = mData2 as Handler
                val mData3 = mData3 as AudioReleaseListener?

                try {
                    // flush and release sit in try so the pending count below is decremented even
                    // when either one throws.
                    mData1.flush()
                    mData1.release()
                } finally {
                    // Only post the release signal while the handler's thread is alive.
                    if (mData2.getLooper().getThread().isAlive()) {
                        mData2.post(DispatchRunnable(7.toByte(), mData3))
                    }

                    // This counter is shared by every pending AudioTrack release. The task that
                    // brings it to zero shuts the executor down and nulls it, so releaseExecutor
                    // must be non-null whenever the count is above zero, or the !! throws inside
                    // finally.
                    synchronized(AudioTrackReleaser.releaseLock) {
                        --AudioTrackReleaser.pendingReleaseCount
                        if (AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor!!.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }
            8 -> {

                val mData1 = mData1 as WorkDatabase
                val mData2 = mData2 as String
                val mData3 = mData3 as WorkManagerHandle

                val workSpecDao = mData1.w()
                // Each returned id is cancelled separately, and an empty result cancels nothing.
                for (s in DbQueries.performQuery(
                    workSpecDao.db,
                    true,
                    false,
                    QueryBlock(mData2, 9.toByte())
                ) as List<String>) {
                    WorkCancellation.cancel(mData3, s)
                }
            }
            9 -> {

                val mData1 = mData1 as BiConsumer<String, ConfigContainer>
                val mData2 = mData2 as String
                val mData3 = mData3 as ConfigContainer

                ConfigGetParameterHandler.a(mData1, mData2, mData3)
            }
            10 -> {
                val mData2 = mData2 as CrashlyticsCore
                val mData1 = mData1 as Throwable
                val mData3 = mData3 as Map<String, String>
                CrashlyticsCore.i(mData2, mData1, mData3)
            }
            11 -> {

                val mData1 = mData1 as androidx.fragment.app.f
                val mData2 = mData2 as View
                val mData3 = mData3 as androidx.fragment.app.d
                mData1.a.endViewTransition(mData2)
                mData3.a()
            }
            13 -> {
                val mData1 = mData1 as DtbOmSdkSessionManager
                val mData2 = mData2 as View
                val mData3 = mData3 as OmSessionOption

                DtbOmSdkSessionManager.c(mData1, mData2, mData3)
            }
            15 -> {
                val mData1 = mData1 as EmojiFontLoader
                val mData2 = mData2 as LoadResultCallback
                val mData3 = mData3 as ThreadPoolExecutor

                try {
                    // A missing provider is turned into an exception so the same catch reports it
                    // through onFailed.
                    val provider = CommonUtils.findFontProvider(mData1.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = provider.loader as FontRequestLoader
                    // The executor is set under the loader's lock before load starts, so the load
                    // sees it.
                    synchronized(loader.lock) {
                        loader.executor = mData3
                    }
                    provider.loader.load(
                        FontLoadCallback(
                            mData2,
                            mData3
                        )
                    )
                } catch (e: Throwable) {
                    mData2.onFailed(e)
                    // The executor is shut down here only on failure. On success it is handed to
                    // FontLoadCallback.
                    mData3.shutdown()
                }
            }
            16 -> {
                val mData1 = mData1 as EnhancedIntentService
                val mData2 = mData2 as Intent
                val mData3 = mData3 as TaskCompletionSource<Void?>
                EnhancedIntentService.a(mData1, mData2, mData3)
            }
            17 -> {

                val mData1 = mData1 as Context
                val mData2 = mData2 as PlayerImpl
                val mData3 = mData3 as PlayerId

                // The service can be absent. In that case only a warning is logged and no listener
                // is added.
                val mediaMetricsManager = mData1.getSystemService("media_metrics") as MediaMetricsManager?

                var sessionHandle: MediaMetricsListener? = null

                if (mediaMetricsManager != null) {
                    sessionHandle = MediaMetricsListener(
                        mData1,
                        mediaMetricsManager.createPlaybackSession()
                    )
                }
                val playbackSession = sessionHandle
                if (playbackSession == null) {
                    LogUtil.warn("ExoPlayerImpl", "MediaMetricsService unavailable.")
                } else {
                    mData2.analyticsCollector.listeners.add(playbackSession)
                    val sessionId = playbackSession.session.getSessionId()
                    // checkState requires that no log session id has been set yet, so assigning a
                    // second session throws.
                    synchronized(mData3) {
                        val holder = mData3.logSessionIdHolder
                        Checks.checkState(LogSessionIdCompat.isNone(holder.logSessionId as LogSessionId?))
                        holder.logSessionId = sessionId
                    }
                }
            }
            19 -> {
                val mData1 = mData1 as AnalyticsRelay
                val mData2 = mData2 as PeriodCollection
                val mData3 = mData3 as MediaPeriodId?
                val collector = mData1.analyticsCollector
                val periods = mData2.asList()
                val tracker = collector.queueTracker
                val player = collector.player
                tracker.queue = PeriodIdList.copyOf(periods)
                // An empty list leaves the playing and reading ids unchanged. A non-empty list
                // requires mData3, because !! throws on null.
                if (!periods.isEmpty()) {
                    tracker.playingPeriodId = periods.get(0) as MediaPeriodId?
                    tracker.readingPeriodId = mData3!!
                }
                // The current period is resolved only once. An id that is already set is kept
                // across updates.
                if (tracker.currentPeriodId == null) {
                    tracker.currentPeriodId = PeriodQueueTracker.resolveCurrentPeriod(
                        player,
                        tracker.queue as PeriodIdList?,
                        tracker.playingPeriodId as MediaPeriodId?,
                        tracker.period as TimelinePeriod?
                    )
                }
                tracker.update((player as PlayerImpl).currentTimeline())
            }
            20 -> {
                val mData1 = mData1 as PlayerEventRelay
                val mData2 = mData2 as Pair<*, *>
                val mData3 = mData3 as MediaEventData?
                mData1.owner.listener.onEvent(
                    mData2.first as Int,
                    mData2.second as MediaPeriodId?,
                    mData3
                )
            }
            23 -> {
                this.finishExecution()
            }
            26 -> {
                val mData1 = mData1 as SurfaceViewHost
                val mData2 = mData2 as SurfaceRequest
                val mData3 = mData3 as ResultCompleter?

                mData1.mSurfaceCallback.apply {
                    prepareForRequest()
                    // The skip flag consumes exactly one request. That request is cancelled and
                    // its completer set to null.
                    if (mSkipNextRequest) {
                        mSkipNextRequest = false
                        mData2.cancel()
                        mData2.completer.set(null)
                    } else {
                        mSourceSurfaceRequest = mData2
                        mCompleterWithResult = mData3

                        val size = mData2.resolution

                        mResolution = size
                        mSurfaceProvided = false

                        // When completion is not possible yet, the holder gets a fixed size of the
                        // requested resolution, e.g. 1920x1080, and the request stays pending.
                        if (!tryToComplete()) {
                            CommonUtils.logDebug(
                                "SurfaceViewImpl",
                                "Wait for new Surface creation."
                            )
                            mOwner.mSurfaceView.getHolder().setFixedSize(
                                size.getWidth(),
                                size.getHeight()
                            )
                        }
                    }
                }
            }
            27 -> {
                TTAppEventLogger.f(
                    this.mData1 as String?,
                    this.mData2 as JSONObject?,
                    this.mData3 as JSONObject?
                )

            }
            28 -> {
                this.enqueueWork()
            }
        }
    }
}
