package unnamed

import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.DataItem
import java.util.Objects
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import java.io.IOException

/**
 * Callbacks of TaskCallbackAdapter that copy library internals: Firebase in-app messaging's
 * trigger and campaign streams, Firebase sessions' event logger, remote config's task step,
 * media3's track, seek, SEI and analytics listeners, and the wearable data item and credentials
 * hidden-activity success steps. The served libraries hold their own code.
 */
class TaskCallbackAdapter : OnSuccessListener<Any?>, EventConsumer, ItemPredicate, ValueTransformer, TrackFactory,
    Continuation<Any?, Any?>, SeekTimeConverter, SeiConsumer, ListenerEvent {

    @JvmField
    val kind: Byte

    @JvmField
    val target: Any?

    constructor(r: NavigationRequest, hn: HttpRequestParams, b: ConsentFormLoader, e: IOException, localizedMessage: Boolean) {
        // Only the loader is kept; the other arguments are not stored, and this shape always
        // yields kind 3.
        kind = 3.toByte()
        target = b
    }

    override fun accept(value: Any?) {
        when (kind) {
            // Kind 14 shows the triggered message, kind 25 updates contextual triggers, and every
            // other kind handles a fetched campaign.
            14.toByte() -> FirebaseInAppMessaging.a(target as FirebaseInAppMessaging, value as TriggeredInAppMessage)
            25.toByte() -> {
                val controller = target as AnalyticsEventsManager
                controller.updateContextualTriggers(value as StreamEvent)
            }

            else -> (target as TestDeviceHelper).processCampaignFetch(value as StreamEvent)
        }
    }

    override fun apply(`object`: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, `object` as SessionEvent)
    }

    override fun createTrackers(groupId: Int, info: TrackGroupInfo, ids: IntArray): ProductTypeHolder {
        val formatViewModel = target as SelectorParameters
        val builder = ImmutableList.builder()
        // One candidate per track in the group, so ids must hold at least info.length entries.
        for (i in 0 until info.length) {
            builder.add(VideoTrackCandidate(groupId, info, i, formatViewModel, ids[i]))
        }
        return builder.build()
    }

    override fun clampTimestamp(timeUs: Long): Long {
        val mp4Track = target as Mp4Track
        // Microseconds to a sample index, kept within 0..totalSamples-1; for example 1,500,000 us
        // at a rate of 48000 gives 72000.
        return BinarySearch.clamp(timeUs * mp4Track.sampleRate / 1000000L, 0L, mp4Track.totalSamples - 1L)
    }

    override fun reportSession(p: Long, parsableByteArray: ParsableByteArray) {
        AppUtils3.consumeSei(p, parsableByteArray, (target as SeiSource).outputs)
    }

    override fun invoke(value: Any?) {
        // Kinds 1 to 3 update a MetricsListener, kinds 8 to 10 notify a PlayerEventListener, and
        // every other kind passes metadata.
        when (kind) {
            1.toByte() -> {
                val error = target as PlaybackException
                (value as MetricsListener).pendingError = error
            }

            2.toByte() -> {
                val counters = target as FrameCounters
                val listener = value as MetricsListener
                // Adds to the listener's running totals instead of replacing them.
                listener.droppedFrames += counters.droppedBuffers
                listener.playedFrames += counters.renderedBuffers
            }

            3.toByte() -> {
                val consentFormLoader = target as ConsentFormLoader
                (value as MetricsListener).ioErrorType = consentFormLoader.dataType
            }

            8.toByte() -> {
                val parameters = target as PlayerParameters
                (value as PlayerEventListener).onParametersChanged(parameters)
            }

            9.toByte() -> {
                val info = target as PlayerInfo
                (value as PlayerEventListener).onInfoChanged(info)
            }

            10.toByte() -> {
                val types = target as PresenterWrapper
                (value as PlayerEventListener).onParametersChanged(types.player.parameters)
            }

            else -> {
                val metadata = target as PlayerMetadata
                (value as PlayerEventListener).onMetadataChanged(metadata)
            }
        }
    }

    override fun test(control: Any?): Boolean {
        return InAppMessageStreamManager.j(target as String, control as CampaignData)
    }

    override fun then(task: Task<Any?>): Any? {
        return FirebaseRemoteConfig.e(target as Task<*>, task)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 13 reads the source of a CopyRouteTask; every other kind passes the result
            // straight to the callback.
            13.toByte() -> {
                val obj = target as CopyRouteTask
                val item = result as DataItem
                Objects.toString(obj.source)
            }
            else -> {
                val callback = target as SuccessCallback
                val flag = HiddenActivity.c
                callback.invoke(result)
            }
        }
    }
}
