package unnamed

import android.content.Context
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/**
 * One request of a TrafficInfoRepository (built by requestInfo, which runs it on the default
 * dispatcher): a GET of [url] whose body goes to the repository's parseResult; a failed request
 * (an exception or a status other than 200) goes to its createFallbackRequest instead. The flags
 * are the ones requestInfo was given; [session] is created only when read.
 */
class MemoListLoader(
    @JvmField val repository: TrafficInfoRepository,
    @JvmField val url: String,
    @JvmField val useCache: Boolean,
    @JvmField val needTrainInfo: Int,
    @JvmField val withHeader: Boolean,
    @JvmField val contentType: String,
    @JvmField val interactiveMode: Boolean,
    @JvmField val includeOrder: Boolean,
    @JvmField val isImportant: Boolean,
    @JvmField val session: Lazy<Any?>,
    @JvmField val context: Context
) {

    suspend fun load(): Any? {
        val response: StreamResponse
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            if (withHeader) {
                conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent())
            }
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
            if (contentType.isNotEmpty()) {
                conn.setRequestProperty("Content-Type", contentType)
            }
            conn.useCaches = useCache
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.doInput = true
            conn.requestMethod = "GET"
            conn.connect()
            if (conn.responseCode != 200) {
                conn.disconnect()
                return repository.createFallbackRequest(this)
            }
            // Gzip and deflate bodies are unwrapped; any other body is read as it arrives.
            val body = if (conn.contentEncoding?.contains("gzip") == true) {
                GZIPInputStream(conn.inputStream)
            } else if (conn.contentEncoding?.contains("deflate") == true) {
                InflaterInputStream(conn.inputStream)
            } else {
                conn.inputStream
            }
            response = StreamResponse(URL(url).query ?: "", BufferedInputStream(body), conn.headerFields)
        } catch (e: Exception) {
            AppHelper.logException(e)
            return repository.createFallbackRequest(this)
        }
        return repository.parseResult(response)
    }
}
