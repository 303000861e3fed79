/*
 * Performs a blocking HTTP GET with caller-supplied headers and returns the body as a string. It
 * returns null when the request fails, the status is not 200, or the URL matches neither supported
 * form. openConnection2 builds and connects the HttpURLConnection; fetchRemoteData then collects
 * response headers, reads a plain or gzip-compressed JSON body depending on the URL, and
 * disconnects. When request history is enabled for the context, a JSON record of the request,
 * status, headers and body or exception text is appended through RequestHistoryStore in the
 * finally block, whether or not the fetch succeeded.
 */
package jp.co.evvetro.ppsdk.core.storage.s3access

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.zip.GZIPInputStream
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import jp.co.evvetro.ppsdk.core.util.RequestHistoryStore
import org.json.JSONArray
import org.json.JSONObject

internal abstract class RemoteFetcher {

    companion object {

        /**
         * URLからデータを取得する。
         *
         * @param context         コンテキスト
         * @param url リクエストURL
         * @return 結果文字列
         */
        @JvmStatic
        fun fetchRemoteData(context: Context, sharePreferenceAccessor: PP3CSharePreferenceAccessorIF, url: String, headers: ArrayList<Pair<String, String>>): String? {
            // Stays empty when no connection could be opened, so the history record then carries
            // an empty response code.
            var responseCode: String = ""
            var responseData: String? = null
            var responseHeaders: String = ""

            // Read first so that the finally block knows whether to record history even if a later
            // step throws.
            var isRequestHitoryEnabled = false
            val request = JSONObject()
            val queryParameter = HashMap<String, String>()
            var httpConnection: HttpURLConnection? = null

            try {
                isRequestHitoryEnabled = RequestHistoryStore.isRequestHistoryEnabled(context)


                // openConnection2 already connects, so request_time is taken after the connection
                // is made. A null result skips all response handling, and the method returns null.
                httpConnection = openConnection2(url, headers)

                if (isRequestHitoryEnabled) {
                    request.put("request_time", System.currentTimeMillis())
                    request.put("request_url", url)
                    request.put("request_method", "GET")
                    request.put("request_headers", headers)
                    request.put("request_queryParams", queryParameter)
                    request.put("request_requestBody", JSONObject())
                }

                if (httpConnection != null) {
                    if (httpConnection.headerFields.isNotEmpty()) {

                        var responseHeaderJsonArray = JSONArray()

                        // Numbers the header entries whose key is null, so each one gets a
                        // distinct placeholder label in the history record.
                        var i = 1
                        for ((key, value) in httpConnection.headerFields) {
                            when (key) {
                                "X-Cache" -> {
                                    val isCacheHit: Boolean = value[0].contains("Hit");
                                }
                            }

                            if (isRequestHitoryEnabled) {
                                val headerJson = JSONObject()
                                headerJson.put(key ?: "キー無し_${i++}", value)
                                responseHeaderJsonArray.put(headerJson)
                            }
                        }

                        // The array is filled only when history is enabled, so otherwise
                        // responseHeaders stays empty.
                        if (responseHeaderJsonArray.length() > 0) {
                            responseHeaders = responseHeaderJsonArray.toString()
                        }
                    }

                    responseCode = httpConnection.responseCode.toString()
                    if (HttpURLConnection.HTTP_OK == httpConnection.responseCode) {
                        // データ取得
                        if (url.indexOf(".json?") != -1) {
                            val out = StringBuilder()
                            // Lines are appended without separators, so line breaks in the body
                            // are dropped. This branch uses the default charset, while the gzip
                            // branch decodes as UTF-8.
                            BufferedReader(InputStreamReader(httpConnection.inputStream)).forEachLine { appendString(out, it) }
                            responseData = out.toString()
                        } else if (url.indexOf(".json.gz?") != -1) {
                            // 圧縮ファイルの解凍
                            val `in`: InputStream = httpConnection.inputStream
                            val gzipInputStream = GZIPInputStream(`in`)

                            val decode = InputStreamReader(gzipInputStream, "utf-8")
                            val reader = BufferedReader(decode)

                            try {
                                val sb = StringBuffer()
                                var line = reader.readLine()
                                while (line != null) {
                                    sb.append(line)
                                    line = reader.readLine()
                                }
                                responseData = sb.toString()
                            } finally {
                                // Closing the reader also closes the gzip and connection streams
                                // beneath it.
                                reader.close()
                            }
                        }
                    } else {
                        httpConnection.responseCode
                    }

                    try {
                        httpConnection.disconnect()
                    } catch (e: Exception) {
                        e.message
                    }
                }

            } catch (ex: Exception) {
                ex.message
                // The exception text takes the place of the body in the history record; the
                // finally block overwrites it only when the status was 200.
                request.put("request_response_data", ex.toString())
            } finally {
                try {
                    httpConnection?.disconnect()
                } catch (e: Exception) {
                    e.message
                }
                // リクエスト履歴の保存
                if (isRequestHitoryEnabled) {
                    request.put("request_response_code", responseCode)
                    // The body is logged only for status 200; other statuses keep only the code
                    // and headers.
                    if (responseCode == "200") {
                        request.put("request_response_data", responseData)
                    }
                    request.put("request_response_headers", responseHeaders)

                    RequestHistoryStore.appendRequestHistory(request)
                }
            }

            return responseData
        }

        private fun appendString(builder: StringBuilder, s: String) {
            builder.append(s)
        }

        private fun openConnection2(address: String, headers: ArrayList<Pair<String, String>>): HttpURLConnection? {
            // Any exception from URL parsing, the cast or connect makes this method return null,
            // which fetchRemoteData treats as a failed fetch.
            try {
                var request: URLConnection?  = URL(address).openConnection()
                var http: HttpURLConnection = (request as HttpURLConnection).apply {
                    // Both the read and connect timeouts are 60000 ms, i.e. 60 seconds.
                    readTimeout = 60000
                    connectTimeout = 60000
                    requestMethod = "GET"
                }

                try {
                    // When the system http.agent property is non-empty, it becomes the User-Agent.
                    // Failures here are ignored, so the request still proceeds.
                    val userAgent = System.getProperty("http.agent")
                    if (!TextUtils.isEmpty(userAgent)) {
                        http.setRequestProperty("User-Agent", userAgent)
                    }
                } catch (e: Exception) {
                    e.message
                }

                // Caller headers are set after User-Agent, so a caller-supplied User-Agent
                // replaces it. Values are trimmed of leading and trailing spaces and control
                // characters.
                headers?.forEach { request ->
                    http.setRequestProperty(request.first, request.second.trim { it <= ' ' })
                }

                http.getRequestProperties().toString()

                http.connect()

                return http
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                return null
            }
        }
    }
}
