/*
 * Fetches a suggestion response for a search query inside a coroutine, serving it from a cache
 * when it can. invoke builds the request URL from parameters chosen by the resource id, a stored
 * sort preference and the optional location, then derives a coarser cache key. On a cache hit the
 * cached text goes straight to owner.handleResult; otherwise it performs an HTTP GET, decodes the
 * body, stores it under the key and hands it to owner.handleResult. BaseJsonTask.suggestResponse
 * is cleared first and set only on success, owner.connection is exposed while the request runs,
 * and a cancelled scope makes invoke return silently at several points.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/**
 * Holds the inputs for one request; when location is null the coordinates stay 0.0.
 */
internal class RemoteFetchLambda(
    private val baseUrl: String,
    private val resId: Int,
    private val location: LocationTracker?,
    private val variant: Byte,
    private val owner: BaseJsonTask,
) {
    suspend fun invoke(scope: CoroutineScope) {
        StationSearchFragment.lastQuery = baseUrl
        // Cleared up front so a failed or cancelled fetch leaves no earlier response in place.
        BaseJsonTask.suggestResponse = null
        var extraParams = "R"
        var unitedParam = ""
        // The first three resources send "RB", the next three keep "R" with no united name, and
        // any other resource sends an empty extra value plus a remotely read unitedname parameter.
        when (resId) {
            R.string.centerUnited, R.string.centerUnited_FF, R.string.eastUnited -> {
                extraParams = "RB"
            }
            R.string.eastPrivate, R.string.eastUnited_FF, R.string.westPrivate -> { /* defaults */ }
            else -> {
                unitedParam = "&unitedname=" + MetadataHelper.getRemoteLong("unitedname")
                extraParams = ""
            }
        }
        var sortIndex = 0
        // The sort index stays 0 unless the status check passes.
        if (TransitUtils.checkValidStatus()) {
            val raw = AppSettings.getStringPrefOrDefault(
                R.string.text_130cb4,
                R.string.text_130cb1,
            )
            // A null preference falls back to index 0; for example, a stored "3" gives remap[3] =
            // 4.
            val idx = raw?.toInt()
            // stored preference index -> request index
            val remap = intArrayOf(0, 1, 2, 4, 5, 3, 6, 7, 8, 9, 10)
            sortIndex = remap[idx ?: 0]
        }
        var latitude = 0.0
        var longitude = 0.0
        val loc = location
        if (loc != null) {
            latitude = loc.latitude
            longitude = loc.longitude
        }
        var requestUrl = SuggestRequest.buildUrl(
            baseUrl,
            variant,
            extraParams,
            sortIndex,
            latitude,
            longitude,
            unitedParam,
        )
        if (requestUrl.length > 0) {
            val whitespaceCheck = Regex(".*\\s+.*").matches(requestUrl)
            val error = whitespaceCheck
            if (error) {
                AppHelper.reportException(requestUrl)
            }
            requestUrl = Regex("\\s+").replace(requestUrl, "")
        }
        if (!scope.isActive) return
        val cityName = LocationTracker.locationName
        // cache key uses the area name, or the coordinates rounded to one decimal
        val cacheKey: String
        // With an area name, the key is built with 0.0, 0.0 in place of the coordinates, so
        // different positions in one area share an entry.
        if (cityName != null && cityName.length != 0) {
            val baseUrl0 = SuggestRequest.buildUrl(baseUrl, variant, extraParams, sortIndex, 0.0, 0.0, unitedParam)
            cacheKey = baseUrl0 + "&area=" + cityName
        } else {
            // Example: 35.6812 formats to "35.7" and becomes 35.7, while an exact 0.0 skips
            // formatting and matches the no-location default.
            val roundedLat = if (latitude == 0.0) 0.0 else String.format(Locale.US, "%.1f", latitude).toDouble()
            val roundedLng = if (longitude == 0.0) 0.0 else String.format(Locale.US, "%.1f", longitude).toDouble()
            cacheKey = SuggestRequest.buildUrl(baseUrl, variant, extraParams, sortIndex, roundedLat, roundedLng, unitedParam)
        }
        var normalizedKey = cacheKey
        if (normalizedKey.length > 0) {
            normalizedKey = Regex("\\s+").replace(normalizedKey, "")
        }
        // The key is stripped of whitespace in the same way as the request URL.
        val cachedResponse = BaseJsonTask.responseCache.getCachedValue(normalizedKey) as CacheEntry6?
        if (cachedResponse != null) {
            BaseJsonTask.suggestResponse = cachedResponse.value
            owner.handleResult(cachedResponse.value)
        } else {
            var connection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var bufferedReader: BufferedReader? = null
            try {
                // Only API-path URLs get signed params; element 1, if present and non-empty,
                // becomes the token header.
                val signedParams = if (ServerRequest.isApiPath(requestUrl)) AppSettings.buildSignedParams(requestUrl) else null
                val url = URL(requestUrl)
                val urlConnection = url.openConnection() as HttpURLConnection
                connection = urlConnection
                urlConnection.setRequestProperty("User-Agent", "Android " + Build.MODEL)
                urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate")
                urlConnection.setRequestProperty("X-App-Agent", AppSettings.getAppVersionLabel())
                if (signedParams != null && signedParams.size > 1 && !signedParams[1].isNullOrEmpty()) {
                    urlConnection.setRequestProperty("X-Api-Token", signedParams[1])
                }
                urlConnection.connectTimeout = 30000
                urlConnection.readTimeout = 30000
                urlConnection.doInput = true
                urlConnection.requestMethod = "GET"
                // Published on owner for the length of the request and reset to null in finally.
                owner.connection = urlConnection
                urlConnection.connect()
                if (!scope.isActive) return
                // A non-200 status returns without delivering or caching anything; finally still
                // closes the resources.
                if (urlConnection.responseCode != 200) return
                val contentEncoding = urlConnection.contentEncoding
                // The decoder is picked from Content-Encoding, with gzip checked before deflate;
                // any other value, or none, reads the raw stream.
                val stream: InputStream = if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    GZIPInputStream(urlConnection.inputStream)
                } else if (contentEncoding != null && contentEncoding.contains("deflate")) {
                    InflaterInputStream(urlConnection.inputStream)
                } else {
                    urlConnection.inputStream
                }
                inputStream = stream
                val responseBuilder = StringBuilder()
                val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                bufferedReader = reader
                while (true) {
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines.
                    val line = reader.readLine() ?: break
                    if (!scope.isActive) return
                    responseBuilder.append(line)
                }
                if (!scope.isActive) return
                val finalResponse = responseBuilder.toString()
                // An empty body is neither cached nor delivered.
                if (finalResponse.length == 0) return
                PushRegistrationListener.putCachedValue(normalizedKey, finalResponse)
                BaseJsonTask.suggestResponse = finalResponse
                owner.handleResult(finalResponse)
            } catch (e: Exception) {
                // Failures are logged only while the scope is active; after cancellation they are
                // swallowed.
                if (scope.isActive) {
                    AppHelper.logException(e)
                }
            } finally {
                // Close errors are ignored so that owner.connection is always cleared.
                try {
                    bufferedReader?.close()
                    inputStream?.close()
                    connection?.errorStream?.close()
                    connection?.disconnect()
                } catch (ignored: Exception) {
                }
                owner.connection = null
            }
        }
    }
}
