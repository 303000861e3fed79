/*
 * Fetches live-filter data in the background and hands the result to subclasses on the main
 * thread. load sets the shared storeOnly flag, then calls requestInfo from TrafficInfoRepository.
 * parseResult reads that flag to decide between saving the response stream to storage and reading
 * it as text. In store-only mode onResponse always receives an empty string.
 */
package unnamed

import android.content.Context

import java.io.BufferedInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class AbstractLiveFilter(val context: Context) : TrafficInfoRepository() {
    var storeOnly = false
    private val loadLock = Mutex()

    /**
     * Each call launches a new coroutine on Dispatchers.Default. The mutex makes concurrent loads
     * set storeOnly and call requestInfo one at a time.
     */
    fun load(url: String, storeOnly: Boolean) {
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            loadLock.withLock {
                this@AbstractLiveFilter.storeOnly = storeOnly
                requestInfo(context, url)
            }
        }
    }

    abstract fun onResponse(result: String)

    final override suspend fun parseResult(
        result: StreamResponse
    ): Any? {
        var xmlData = ""
        val busFilter: BufferedInputStream? = result.stream
        if (storeOnly) {
            if (busFilter != null) {
                SessionState.writeFileInStorage(busFilter, "LiveFilterRoute")
            }
        } else {
            xmlData = SessionState.readAllLines(busFilter)
        }

        withContext(Dispatchers.Main) {
            onResponse(xmlData)
        }
        return Unit
    }

    final override fun createFallbackRequest(
        loader: MemoListLoader
    ): Any? {
        return Unit
    }
}
