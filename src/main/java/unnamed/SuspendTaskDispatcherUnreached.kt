// Kinds/members of SuspendTaskDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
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
import kotlinx.coroutines.CoroutineScope

/**
 * Kinds 0, 1, 5 and 8 of SuspendTaskDispatcher, moved here unchanged: their lines of create and their
 * invokeSuspend branches (SuspendTaskDispatcher's create now makes any other index 8 without the
 * SyncJobHandle cast).
 */
class SuspendTaskDispatcherUnreached(
    @JvmField val taskState: Any?,
    completion: Continuation<Any?>?,
    @JvmField val taskIndex: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    constructor(completion: Continuation<Any?>?, taskState: Any?, taskIndex: Byte) :
            this(taskState, completion, taskIndex)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        SuspendTaskDispatcherUnreached(taskState, p2 as Continuation<Any?>, taskIndex).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val state = taskState
        val continuation = completion as Continuation<Any?>
        return when (taskIndex) {
            0.toByte() -> SuspendTaskDispatcher(state as StateSwitchHost, continuation, 0)
            1.toByte() -> SuspendTaskDispatcher(continuation, state as ClosableHolder, 1)
            5.toByte() -> SuspendTaskDispatcher(state as Repository, continuation, 5)
            else -> SuspendTaskDispatcher(state as SyncJobHandle, continuation, 8)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        when (taskIndex) {
            0.toByte() -> (taskState as StateSwitchHost).setActive(true)
            1.toByte() -> {
                val task = taskState as ClosableHolder
                val cursor = task.resource
                cursor?.close()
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
            else -> {
                val arraySyncJob = taskState as SyncJobHandle
                (arraySyncJob.callback as DispatchFunction).invoke()
            }
        }
        return Unit
    }
}
