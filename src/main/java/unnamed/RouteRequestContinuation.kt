package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fetches the taxi fare of a route (url) and hands the parsed reply to loader on the main thread.
 * fields carry the from and to names and nodes of the search. A failed request or an unreadable
 * reply reaches loader.onError(null).
 */
class RouteRequestContinuation(
    private val loader: TaxiFareLoader,
    private val fields: TextFields,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = withContext(Dispatchers.IO) { fetch() }
        try {
            if (body == null) {
                throw IllegalStateException("no reply")
            }
            RouteResponseParser().parseResponse(loader, JSONObject(body), fields)
        } catch (e: Exception) {
            AppHelper.logException(e)
            withContext(Dispatchers.Main) { loader.onError(null) }
        }
    }

    /** The reply body, or null when the request failed or the status was not 200. */
    private fun fetch(): String? {
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent())
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.requestMethod = "GET"
            conn.connect()
            if (conn.responseCode != 200) {
                conn.errorStream?.close()
                conn.disconnect()
                return null
            }
            val stream = if (conn.contentEncoding?.contains("gzip") == true) GZIPInputStream(conn.inputStream)
                else if (conn.contentEncoding?.contains("deflate") == true) InflaterInputStream(conn.inputStream) else conn.inputStream
            BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).use { it.readText() }
        } catch (e: Exception) {
            AppHelper.logException(e)
            null
        }
    }
}
