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
        scope.launch(block = SuspendTask(this, url, null, 17.toByte()))
    }

    abstract fun onResult(result: String)

    final override suspend fun parseResult(
        output: ItineraryConfig
    ) {
        var xmlData = ""
        val busFilter: BufferedInputStream = output.stream
        if (storeOnly) {
            InputStreamHelpers.storeStream(busFilter, "LiveFilterRoute")
        } else {
            xmlData = InputStreamHelpers.readString(busFilter)
        }

        withContext(Dispatchers.Main) {
            onResult(xmlData)
        }
        return
    }

    final override fun createFallbackRequest(
        output: MemoListLoader
    ) {
    }
}
