/*
 * Builds a search URL from the route's enabled path points and the device id, sends one GET
 * request with app headers, and appends the response body to the caller's StringBuilder. The URL
 * is assembled first, stripped of whitespace and given signing data if it qualifies, and only then
 * opened. The body is read line by line and gunzipped when the server reports gzip. Any Exception
 * is logged and swallowed, so after a failure or a non-200 status the builder is unchanged or
 * holds only the lines read before the error.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import jp.co.draralor.nrkj.config.SettingActivity

internal class FetchUrlTask(
    private val client: RouteItem,
    private val deviceId: String,
    private val outputBuilder: StringBuilder
) {

    /**
     * Returns nothing; callers read the result from outputBuilder after this finishes.
     */
    suspend operator fun invoke() {
        try {
            val pathSection = StringBuilder()
            // Each enabled point adds one "&path=start,end,index,option" segment, with the names
            // URL-encoded and the index and option in their string form. Two enabled points give
            // two &path= parameters in list order, and disabled points are skipped.
            for (endPoint in client.pathPoints) {
                if (endPoint.isPathEnabled) {
                    pathSection.append("&path=")
                    val locationStr = String.format(
                        "%s,%s,%s,%s",
                        MediaUtils.urlEncode(endPoint.startName),
                        MediaUtils.urlEncode(endPoint.endName),
                        endPoint.pathIndex,
                        endPoint.pathOption
                    )
                    pathSection.append(locationStr)
                }
            }
            val endpoint = AppSettings.buildSearchUrl(true, true)
            var searchUrl = endpoint + "&c=280&p=0&d=$deviceId" +
                    pathSection.toString() +
                    SettingActivity.getQueryParams() +
                    "&exclude_log=1"
            // Whitespace anywhere in the URL is reported and then removed, so the request is sent
            // with it stripped.
            if (searchUrl.isNotEmpty()) {
                if (searchUrl.matches(".*\\s+.*".toRegex())) {
                    AppHelper.reportException(searchUrl)
                }
                searchUrl = searchUrl.replace("\\s+".toRegex(), "")
            }
            // Only URLs recognised as API paths get signing data. The token header below is set
            // only when that result has a non-empty second element.
            val sigData = if (ServerRequest.isApiPath(searchUrl)) {
                AppSettings.buildSignedParams(searchUrl)
            } else {
                null
            }
            val conn = URL(searchUrl).openConnection() as HttpURLConnection
            conn.setRequestProperty("User-Agent", AppSettings.buildUserAgent())
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
            conn.setRequestProperty("X-App-Agent", TransitUtils.getAppVersionLabel())
            if (sigData != null && sigData.size > 1 && sigData[1]?.isNotEmpty() == true) {
                conn.setRequestProperty("X-Api-Token", sigData[1])
            }
            // Connecting and reading each time out after 30000 ms, which is 30 seconds.
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.doInput = true
            conn.requestMethod = "GET"
            conn.connect()
            try {
                if (conn.responseCode == 200) {
                    // The body is gunzipped only when Content-Encoding mentions gzip; any other
                    // encoding is read without decoding.
                    val responseStream = if (conn.contentEncoding?.contains("gzip") == true) {
                        GZIPInputStream(conn.inputStream)
                    } else {
                        conn.inputStream
                    }
                    val reader = BufferedReader(InputStreamReader(responseStream, StandardCharsets.UTF_8))
                    try {
                        while (true) {
                            // readLine drops line terminators, so the appended text is the body
                            // with its line breaks removed.
                            val line = reader.readLine() ?: break
                            outputBuilder.append(line)
                        }
                    } finally {
                        reader.close()
                    }
                }
            } finally {
                // Runs even when the status is not 200 or reading fails, releasing the connection
                // before the outer catch logs the error.
                conn.disconnect()
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }
}
