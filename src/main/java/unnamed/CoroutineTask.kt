@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

private const val CACHE_FILE = "suggest_cache"

/** The stored suggest cache is out of date (the suggest data changed): it is dropped. */
internal suspend fun dropStoredSuggestCache() {
    SessionState.deleteStorageFile(CACHE_FILE)
}

/** Fills BaseJsonTask.cache from the stored copy, leaving out stale entries. */
internal suspend fun loadStoredSuggestCache() {
    val stream = SessionState.openStorageFile(CACHE_FILE) ?: return
    val json = try {
        JSONObject(SessionState.readAllLines(stream))
    } catch (e: Exception) {
        AppHelper.logException(e)
        return
    }
    val keys = json.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val item = json.optJSONObject(key) ?: continue
        val entry = CacheEntry6(item.optString("value"), item.optLong("time"))
        if (!entry.isExpired()) {
            BaseJsonTask.cache.put(key, entry)
        }
    }
}

/** Writes BaseJsonTask.cache to storage, a moment after the last change. */
internal suspend fun saveSuggestCache() {
    delay(1000)
    val json = JSONObject()
    for ((key, value) in BaseJsonTask.cache.snapshot()) {
        val entry = value as? CacheEntry6 ?: continue
        json.put(key, JSONObject().put("value", entry.value).put("time", entry.time))
    }
    SessionState.writeFileInStorage(
        BufferedInputStream(ByteArrayInputStream(json.toString().toByteArray(Charsets.UTF_8))), CACHE_FILE
    )
}

/**
 * The suggest cache's background jobs, by kind: 1 drops the stored cache, 2 loads it at start,
 * 3 saves it after a new reply.
 */
internal class CoroutineTask(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Unit>, Any?> {

    /** False on the first entry; true once the job has been started. */
    @JvmField
    var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CoroutineTask(2, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Any?, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as CoroutineTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (started) {
            return Unit
        }
        started = true
        val work: suspend () -> Unit = when (kind.toInt()) {
            1 -> { { dropStoredSuggestCache() } }
            2 -> { { loadStoredSuggestCache() } }
            else -> { { saveSuggestCache() } }
        }
        if (work.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
