package unnamed

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.DataItem
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import jp.co.draralor.nrkj.common.InputAddressActivity
import jp.elvilio.adlib.DebugInfoActivity
import java.io.IOException
import java.util.Objects

/**
 * One adapter for many callback interfaces; target must have the type that kind expects, or the
 * cast in the handler throws.
 */
class TaskCallbackAdapter : EventConsumer, ResultListener, ItemPredicate, ValueTransformer, OnFailureListener,
    ConsentFailureListener, OnSuccessListener<Any?>, TrackFactory, Continuation<Any?, Any?>, ChoiceListener,
    SeekTimeConverter, SeiConsumer, ListenerEvent, ActivityResultHandler, MenuClickListener {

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

    constructor(kind: Byte, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(r: NavigationRequest, target: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    override fun onResult(qf: Frame) {
        (target as QrCodeAnalyzer).onResult(qf)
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

    /**
     * Actions 0, 1 and 2 use saved offices PF_OFFICE1, PF_OFFICE2 and PF_OFFICE3; any other action
     * does nothing.
     */
    override fun handleAction(action: Int) {
        val fragment = target as StationSearchFragment
        val active = StationSearchFragment.active
        when (action) {
            0 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE1", "")
                // A missing or blank saved office opens address input in my-office mode instead of
                // selecting it.
                if (string != null && !string.isBlank()) {
                    MetadataHelper.trackEvent(
                        "OFFICE",
                        "SET"
                    )
                    val officeName =
                        MetadataHelper.formatName(
                            AppSettings.getStringOrDefault("PF_OFFICE1", ""),
                            true
                        )
                    fragment.views.officeLabel.setValue(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE1", "")
                    fragment.selectOffice(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }

            1 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE2", "")
                if (string != null && !string.isBlank()) {
                    MetadataHelper.trackEvent(
                        "OFFICE",
                        "SET"
                    )
                    val officeName =
                        MetadataHelper.formatName(
                            AppSettings.getStringOrDefault("PF_OFFICE2", ""),
                            true
                        )
                    fragment.views.officeLabel.setValue(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE2", "")
                    fragment.selectOffice(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }

            2 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE3", "")
                if (string != null && !string.isBlank()) {
                    MetadataHelper.trackEvent(
                        "OFFICE",
                        "SET"
                    )
                    val officeName =
                        MetadataHelper.formatName(
                            AppSettings.getStringOrDefault("PF_OFFICE3", ""),
                            true
                        )
                    fragment.views.officeLabel.setValue(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE3", "")
                    fragment.selectOffice(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }
        }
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

    override fun onActivityResult(o: Any?) {
        val control = target as RefreshOwner
        val input = o as ActivityResult
        val data = input.b
        val intent = Intent()
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val KEY1 = "station"
                if (bundle.containsKey(KEY1)) {
                    intent.putExtra(KEY1, bundle.getString(KEY1))
                }
                val KEY_LAT = "INTENT_PARAM_LAT"
                val KEY_LON = "INTENT_PARAM_LON"
                // Latitude and longitude are copied only as a pair; if either is absent, neither
                // is.
                if (bundle.containsKey(KEY_LAT) && bundle.containsKey(KEY_LON)) {
                    intent.putExtra(KEY_LAT, bundle.getInt(KEY_LAT, 0))
                    intent.putExtra(KEY_LON, bundle.getInt(KEY_LON, 0))
                }
                val activity: Activity? = control.getActivity()
                if (activity != null) {
                    // -1 is Activity.RESULT_OK; a result is set only when the returned data has
                    // extras.
                    activity.setResult(-1, intent)
                }
            }
        }
        // The activity finishes whether or not a result was set.
        val activity: Activity? = control.getActivity()
        if (activity != null) {
            activity.finish()
        }
    }

    override fun onConsentInfoUpdateFailure(up: StringWrapper) {
        (target as TaggedTaskHandler).requestAds()
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // Kind 6 fails a PendingResult; every other kind fails a PendingRequest, both with the
            // same error state.
            6.toByte() -> (target as PendingResult).fail(ErrorState.from(e))
            else -> (target as PendingRequest).fail(ErrorState.from(e))
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = target as DebugInfoActivity
        val defaultFlags = DebugInfoActivity.DEFAULT_FLAGS
        if (item.getItemId() == 2131298183) {
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            val binding = activity.binding
            intent.putExtra(
                "android.intent.extra.TEXT",
                "Debug info\n\n" + (binding.infoText as TextView).getText()
            )
            intent.setType("text/plain")
            activity.startActivity(Intent.createChooser(intent, null))
        }
        // Returning false leaves the click unconsumed, so other handlers still receive it.
        return false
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

    override fun test(control: Any?): Boolean {
        return InAppMessageStreamManager.j(target as String, control as CampaignData)
    }

    override fun then(task: Task<Any?>): Any? {
        return FirebaseRemoteConfig.e(target as Task<*>, task)
    }
}
