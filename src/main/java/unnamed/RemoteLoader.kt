/*
 * Starts a background fetch-and-store job and opens HTTP GET streams. runInBackground launches
 * RetrieveAndStoreLambda on the Default dispatcher, handing it a repository, a holder for its own
 * launched job and a mutable int. openStream strips whitespace from a URL and sets agent headers,
 * plus a signed token for API paths. It returns a buffered, decoded body, or null when the reply
 * is not 200.
 */
package unnamed

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface RemoteLoader {
    fun runInBackground(context: Context, preloadMode: Int, hint: String) {
        val scope = CoroutineScope(Dispatchers.Default)
        val repo = ContentRepository(context, "")
        
        // fetchJob is filled only after launch returns, so the lambda reads null here if it runs
        // before that assignment.
        val fetchJob = Ref.ObjectRef<Any?>()
        val flag = Ref.IntRef()
        flag.element = -0x1869F
        
        fetchJob.element = CoroutineLauncher.launch(
            scope,
            null,
            null,
            RetrieveAndStoreLambda(repo, fetchJob, this, hint, preloadMode, flag, null),
            3
        )
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openStream(urlStr: String): BufferedInputStream? {
            var input = urlStr
            
            if (input.isNotEmpty()) {
                val emptyPattern = Regex(".*\\s+.*")
                if (emptyPattern.matches(input)) {
                    AppHelper.reportException(input)
                }
                input = Regex("\\s+").replace(input, "")
            }
            
            val isApi = ServerRequest.isApiPath(input)
            // Element 1 of the signed params is the token; a non-API path or a shorter array
            // leaves the header off.
            val authTokens = if (isApi) AppSettings.buildSignedParams(input) else null
            
            var conn = URL(input).openConnection() as HttpURLConnection
            
            conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent())
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
            conn.setRequestProperty("X-App-Agent", AppSettings.getAppVersionLabel())
            
            val token = authTokens?.getOrNull(1)
            if (token != null && token.isNotEmpty()) {
                conn.setRequestProperty("X-Api-Token", token)
            }
            
            // Connecting and reading each wait at most 30 seconds before throwing.
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.doInput = true
            conn.requestMethod = "GET"
            conn.connect()
            
            // Any other status, other 2xx codes included, gives null after the error stream is
            // closed and the connection dropped.
            if (conn.responseCode != 200) {
                conn.errorStream?.close()
                conn.disconnect()
                return null
            }
            
            // Gzip and deflate Content-Encodings are unwrapped; any other body is returned as sent.
            val stream: InputStream = if (conn.contentEncoding?.contains("gzip") == true) {
                GZIPInputStream(conn.inputStream)
            } else if (conn.contentEncoding?.contains("deflate") == true) {
                InflaterInputStream(conn.inputStream)
            } else {
                conn.inputStream
            }
            
            // The connection stays open for the returned stream, so the caller must close it.
            return BufferedInputStream(stream)
        }
    }
}
