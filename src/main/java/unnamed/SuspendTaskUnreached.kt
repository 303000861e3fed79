// Kinds/members of SuspendTask that no file creates or calls; they need classes no file holds. Left out of the build.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.location.Geocoder
import android.net.Uri
import android.os.Build
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Kinds 10, 16, 18, 21 and 23 of SuspendTask, moved here unchanged (same fields as SuspendTask).
 */
internal class SuspendTaskUnreached : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField
    var resumed: Boolean = false

    @JvmField
    val taskId: Byte

    @JvmField
    var receiver: Any? = null

    @JvmField
    val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: Continuation<*>?, taskId: Byte) :
        super(2, completion as Continuation<Any?>?) {
        this.taskId = taskId
        this.receiver = receiver
        this.argument = argument
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // As SuspendTask's create: kind 21 takes p1 as its receiver and kind 23 starts without one.
        val start = when (taskId.toInt()) {
            21 -> p1
            23 -> null
            else -> receiver
        }
        return SuspendTaskUnreached(start, argument, p2 as Continuation<*>, taskId).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (taskId.toInt()) {
            10 -> {
                if (resumed) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val block = receiver as Function2<Any?, Any?, Any?>
                val value = (argument as ValueBox).value
                resumed = true
                return block.invoke(value, this)
            }
            16 -> {
                val point = argument as GeoPoint
                val response: Any?
                if (resumed) {
                    response = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val geocoder = receiver as Geocoder
                    // Below API 33 the blocking getFromLocation result (at most one address) is
                    // returned with no suspension. From 33 the callback form is used and its
                    // answer is awaited.
                    if (Build.VERSION.SDK_INT < 33) {
                        return geocoder.getFromLocation(point.latitude, point.longitude, 1)
                    }
                    resumed = true
                    // The call wraps the intercepted continuation, so the callback resumes on this
                    // coroutine's dispatcher.
                    val call = SuspendedCall(1, intercepted())
                    call.prepare()
                    GeocoderCompat.getFromLocation(geocoder, point.latitude, point.longitude, GeocodeCallback(call))
                    response = call.awaitResult()
                    if (response === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return response
            }
            18 -> {
                result.getOrThrow()
                if (!resumed) {
                    val handler = (receiver as UriHandlerHost).handler
                    val uri = argument as Uri
                    resumed = true
                    if (handler.open(uri, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            21 -> {
                result.getOrThrow()
                if (!resumed) {
                    val event = receiver
                    val handler = argument as UiEventHandler
                    resumed = true
                    // Only the four event classes are handled. Anything else throws
                    // NoWhenBranchMatchedException.
                    val step: Any? = when (event) {
                        is StartEvent -> handler.onStart(event, this)
                        is ChangeEvent -> handler.onChange(event, this)
                        is StopEvent -> handler.onStop(event, this)
                        is ClearEvent -> handler.onClear(event, this)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (step === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Shows a progress dialog, runs FragmentWork in the background context, then clears
            // the busy state and dismisses the dialog.
            23 -> {
                val fragment = argument as DataFragment
                val dialog: MessageDialog
                if (resumed) {
                    dialog = receiver as MessageDialog
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    dialog = MessageDialog(
                        fragment.requireContext(),
                        fragment.requireContext().resources.getString(2131952045),
                        fragment.requireContext().resources.getString(2131953344),
                    )
                    dialog.show()
                    val work = FragmentWork(fragment, null, 3)
                    // Locals do not survive suspension, so the dialog is parked in receiver and
                    // read back on resumption.
                    receiver = dialog
                    resumed = true
                    if (ContextRunner.runIn(BackgroundContexts.background, work, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                fragment.busy = false
                fragment.requireActivity().invalidateMenu()
                fragment.setBusy(false)
                dialog.dismiss()
                return Unit
            }
            else -> return Unit
        }
    }
}
