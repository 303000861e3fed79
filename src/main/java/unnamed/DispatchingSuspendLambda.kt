@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

internal suspend fun requestVariant(taskRunner: TaskRunner, context: Context, id: String) {
	taskRunner.requestInfo(context, id)
}

internal suspend fun requestSecondVariant(taskRunner: TaskRunner, context: Context, id: String) {
	taskRunner.requestInfo(context, id, interactiveMode = true)
}

internal suspend fun requestThirdVariant(handler: ApiResponseHandler2, context: Context, id: String) {
	handler.requestInfo(context, id)
}

/**
 * The launch block of a server request: kind 0 and 1 run a TaskRunner's request (1 in interactive
 * mode), kind 2 an ApiResponseHandler2's. Each launch runs on a fresh copy from create.
 */
internal class DispatchingSuspendLambda(
	@JvmField val repository: TrafficInfoRepository,
	@JvmField val appContext: Context,
	@JvmField val url: String,
	completion: Continuation<Any?>?,
	@JvmField val kind: Byte
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Unit>, Any?> {

	/** False on the first entry; true once the request has been started. */
	@JvmField
	var started = false

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
		DispatchingSuspendLambda(repository, appContext, url, completion as Continuation<Any?>, kind)

	override fun invoke(p1: Any?, p2: Continuation<Unit>): Any? =
		(create(p1, p2) as DispatchingSuspendLambda).invokeSuspend(Result.success(Unit))

	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		if (started) {
			return Unit
		}
		started = true
		val request: suspend () -> Unit = when (kind.toInt()) {
			0 -> { { requestVariant(repository as TaskRunner, appContext, url) } }
			1 -> { { requestSecondVariant(repository as TaskRunner, appContext, url) } }
			else -> { { requestThirdVariant(repository as ApiResponseHandler2, appContext, url) } }
		}
		// The request resumes this lambda when it finishes after a suspension.
		if (request.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
			return COROUTINE_SUSPENDED
		}
		return Unit
	}
}
