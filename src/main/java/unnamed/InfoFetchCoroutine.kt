package unnamed

import java.io.IOException
import kotlin.coroutines.Continuation

/**
 * The request behind TrafficInfoRepository.fetchInfoAsync, run on a background dispatcher as a
 * suspend block: a GET of [url] followed by [requestSuffix], sent as RemoteLoader.openStream sends
 * the app's requests (user agent, gzip, and for API paths the signed token). The answer is a
 * StreamResponse named by [url] whose stream is the body, or null when the server did not answer
 * 200 or the request failed. [userAuth] and [isImportant] are the caller's flags; the code shows no
 * use of them in the request, so they are only kept.
 */
class InfoFetchCoroutine(
    @JvmField val url: String,
    @JvmField val userAuth: Boolean,
    @JvmField val requestSuffix: String,
    @JvmField val isImportant: Boolean,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {

    /** Runs the request for the block's scope and completion; it does not suspend. */
    override fun invoke(scope: Any?, completion: Any?): Any? = fetch()

    fun fetch(): StreamResponse {
        val stream = try {
            RemoteLoader.openStream(url + requestSuffix)
        } catch (e: IOException) {
            AppHelper.logException(e)
            null
        }
        return StreamResponse(url, stream, null)
    }
}
