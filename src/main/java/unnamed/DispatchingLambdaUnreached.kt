// Kinds/members of DispatchingLambda that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.hardware.camera2.CaptureResult
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import jp.co.draralor.nrkj.R

/**
 * Kinds 3, 5 (with its constructor), 19, 22, 23 and 25 of DispatchingLambda, moved here unchanged.
 */
class DispatchingLambdaUnreached(
    @JvmField val kind: Byte,
    @JvmField val receiver: Any?
) : (Any?) -> Any? {

    /**
     * The activity argument is not stored; kind 5 only reads the bundle.
     */
    constructor(activity: jp.elvilio.adlib.DebugInfoActivity, bundle: Bundle) : this(5, bundle)

    override fun invoke(arg: Any?): Any? {
        return when (kind.toInt()) {
            3 -> {
                val self = receiver as EntryOwner
                val selfField = arg as OwnedEntry
                selfField.owner == self
            }
            5 -> {
                val bundle = receiver as Bundle
                val key = arg as String
                // A missing "info" prints the text "null". A value that fails to parse as
                // DebugInfoPayload prints "invalid json". Otherwise it is decoded and re-encoded
                // through JsonConfig.json.
                val value = when (key) {
                    "info" -> {
                        val v = bundle.getString(key)
                        if (v == null) {
                            "null"
                        } else {
                            runCatching {
                                val json = JsonConfig.json
                                json.encodeToString(DebugInfoPayload.serializer(), json.decodeFromString(DebugInfoPayload.serializer(), v))
                            }.getOrElse { "invalid json" }
                        }
                    }
                    "結果" -> bundle.getStringArrayList(key)?.joinToString("\n", "\n")
                    else -> bundle.getString(key)
                }
                "$key = $value"
            }
            12 -> {
                val self = receiver as CameraCore
                arg as Void?
                self.initializeFuture
            }
            19 -> {
                val self = receiver as PendingQueueHolder
                (self.pending as ArrayDeque<Any?>).add(arg)
                Unit
            }
            22 -> {
                val self = receiver as ActionStore
                val action = arg as UiAction
                val dispatcher = self.dispatcher
                // Each action is wrapped in a new event before it is sent.
                val event = UiActionEvent(action)
                (dispatcher.sink as EventSink).send(event)
                Unit
            }
            23 -> {
                val self = receiver as EventDispatcher
                (self.queue as ArrayDeque<Any?>).add(arg)
                Unit
            }
            25 -> {
                val self = receiver as StateHolder
                val result = arg as StateValue
                self.state = result
                Unit
            }
            else -> null
        }
    }
}
