package unnamed

import jp.co.draralor.nrkj.config.SettingActivity
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Builds the GET request for the list (c=90, sort=0) and enqueues it;
 * the response is handed to [owner] through the callback.
 */
class ApiFetchLambda(private val owner: SettingsFragment) : suspend (LaunchScope) -> Unit {

    /**
     * Returns once the call is enqueued; the response reaches owner later through ToolbarBinding.
     */
    override suspend fun invoke(scope: LaunchScope) {
        var url = String.format("%s%s%s", Api.baseUrl(true, true), SettingActivity.commonParams(), "&c=90&sort=0")

        if (url.isNotEmpty()) {
            // The URL is reported as built, whitespace included; it is stripped afterwards whether
            // or not it matched.
            if (Regex(".*\\s+.*").matches(url)) {
                Diagnostics.reportMalformedUrl(url)
            }
            // Remove all whitespace characters.
            url = Regex("\\s+").replace(url, "")
        }

        // Only API paths carry a token; element [1] is sent as "X-Api-Token".
        val signatureHeaderValues: Array<String?>? =
            if (ServerRequest.isApiPath("&c=90&sort=0")) Api.apiTokenParts(url) else null

        // header() replaces any earlier User-Agent value; the other headers are appended.
        val requestBuilder = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("User-Agent", Api.userAgent())
            .addHeader("Accept-Encoding", "gzip, deflate")
            .addHeader("X-App-Agent", ApiHelper.getAppFlavorUserAgentString())
            .apply {
                // The size check keeps index 1 in range; shorter arrays send no token header.
                if (signatureHeaderValues != null && signatureHeaderValues.size > 1) {
                    // arr[1] may be null or empty; guard
                    val token = signatureHeaderValues[1]
                    if (!token.isNullOrEmpty()) {
                        addHeader("X-Api-Token", token)
                    }
                }
            }

        val request = requestBuilder.build()

        // Build the client with timeouts of 30 s
        val client = OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .build()

        // Create a Call and enqueue
        client.newCall(request).enqueue(ToolbarBinding(19, owner))
    }
}
