package unnamed

import android.content.Context

import java.io.BufferedInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractLiveFilter(val context: Context) : TrafficInfoRepository() {
    var storeOnly = false

    fun load(url: String, storeOnly: Boolean) {
        this.storeOnly = storeOnly
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
        scope.launch { requestInfo(context, url) }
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
