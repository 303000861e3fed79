/*
 * Sends this SDK's HTTP requests for app authentication, campaign status and user info, and sends
 * batches of log bodies. Each request builder assembles headers, an AuthUtil hash over a fixed
 * prefix, the app name and the current UTC date, and either a JSON body or query parameters, then
 * passes them to requestUrl. requestUrl opens an HttpURLConnection, writes the body for POST,
 * reads the response and returns a pair of the status code string and the body. When
 * RequestHistoryStore reports history as enabled, request and response details collect in one
 * JSONObject that the finally block appends, so a record is kept even when a caught exception ends
 * the call. sendMultiLog runs requestUrl on a pool of three threads and skips sends that have not
 * started once any send returns a code other than 200.
 */
package jp.co.evvetro.ppsdk.core.storage

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream

import jp.co.evvetro.ppsdk.core.control.SdkContext
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.util.AuthUtil
import jp.co.evvetro.ppsdk.core.util.RequestHistoryStore

import org.json.JSONArray
import org.json.JSONObject

/**
 * HTTP通信管理
 *
 */
class HttpNetworkAccessor(private val sdkContext: SdkContext) : PP3CNetworkAccessorIF {
    /**
     * POSTs the app-auth JSON body; the hash source carries only the UTC day (yyyyMMdd), so the
     * same key and app name give the same hash all day, and an empty query map leaves the URL
     * unchanged.
     */
    override fun requestAppAuth(
        url: String,
        appName: String,
        authKey: String
    ): Pair<String?, String?> {
        val headers = hashMapOf<String, String>()
        headers["Content-type"] = "application/json"
        // User-Agent is set only when a default agent is configured; otherwise the connection's
        // own default applies.
        PP3CNetworkAccessorIF.defaultUserAgent?.let {
            headers["User-Agent"] = it
        }
        headers["App-Name"] = appName
        headers["OS"] = "and"

        // body
        val body = JSONObject()
        val timeNow = Date().time.toString()
        body.put("os", "android")
        body.put("app", appName)
        body.put("uuid", sdkContext.userDataAccessor.getUuid())
        body.put("time", timeNow)
        // getGMTDate returns an empty string on failure, so the source then ends in a bare
        // underscore and the hash is still computed.
        val appAuthSrc = "PP3API-APPAUTH_android_" + appName + "_" + getGMTDate("yyyyMMdd")
        val appAuth = AuthUtil.createAuthHash(
            authKey,
            appAuthSrc
        )
        body.put("app_auth", appAuth)
        body.put("ppsdk_ver", "3.11.0")

        val queryParams = hashMapOf<String, String>()

        val bodyStr = body.toString()

        return this.requestUrl("POST", headers, url, queryParams, bodyStr)
    }

    /**
     * Sends everything as GET query parameters; unlike the POST requests, the hash source includes
     * the UTC time to the second (yyyyMMddHHmmss).
     */
    override fun requestGetCampaignStatus(
        url: String,
        appName: String,
        authKey: String,
        noticeId: String,
        campaignId: String,
        langStr: String,
        regionStr: String
    ): Pair<String?, String?> {
        val headers = hashMapOf<String, String>()
        headers["Content-type"] = "application/json"
        PP3CNetworkAccessorIF.defaultUserAgent?.let {
            headers["User-Agent"] = it
        }
        headers["App-Name"] = appName
        headers["OS"] = "and"

        val timeNow = Date().time.toString()
        val src = "PP3API-CAMPAIGNINFO_android_" + appName + "_" + getGMTDate("yyyyMMddHHmmss")
        // appAuth
        val appAuth = AuthUtil.createAuthHash(
            authKey,
            src
        )

        val queryParams = hashMapOf<String, String>()
        queryParams["os"] = "android"
        queryParams["app"] = appName
        queryParams["ppsdk_ver"] = "3.11.0"
        queryParams["uuid"] = sdkContext.userDataAccessor.getUuid()
        queryParams["campaign_id"] = campaignId
        queryParams["notice_id"] = noticeId
        queryParams["lang"] = langStr
        queryParams["region"] = regionStr

        var timeZone = ""
        try {
            // Pattern "Z" gives the device's current offset in the form +0900; if formatting
            // throws, time_zone is sent as an empty string.
            val df = SimpleDateFormat("Z", Locale.US)
            val nowDate = Date()
            timeZone = df.format(nowDate)
        } catch (e: Exception) {
            e.message
        }
        queryParams["time_zone"] = timeZone
        queryParams["time"] = timeNow
        // A null hash is sent as an empty parameter, because the map holds only non-null strings.
        queryParams["app_auth"] = appAuth ?: ""

        val reqBody = JSONObject()

        // This is "{}"; requestUrl writes a body only for POST, so for this GET it only appears in
        // the request history.
        val reqBodyStr = reqBody.toString()

        return this.requestUrl("GET", headers, url, queryParams, reqBodyStr)
    }

    /**
     * Same flow as requestAppAuth with a different hash prefix; its body has no SDK version field.
     */
    override fun requestGetUserInfo(
        url: String,
        appName: String,
        authKey: String
    ): Pair<String?, String?> {
        val headers = hashMapOf<String, String>()
        headers["Content-type"] = "application/json"
        PP3CNetworkAccessorIF.defaultUserAgent?.let {
            headers["User-Agent"] = it
        }
        headers["App-Name"] = appName
        headers["OS"] = "and"

        // body
        val body = JSONObject()
        val timeNow = Date().time.toString()
        body.put("os", "android")
        body.put("app", appName)
        body.put("uuid", sdkContext.userDataAccessor.getUuid())
        body.put("time", timeNow)
        val appAuthSrc = "PP3API-USERINFO_android_" + appName + "_" + getGMTDate("yyyyMMdd")
        val appAuth = AuthUtil.createAuthHash(
            authKey,
            appAuthSrc
        )
        body.put("app_auth", appAuth)

        val queryParams = hashMapOf<String, String>()

        val bodyStr = body.toString()

        return this.requestUrl("POST", headers, url, queryParams, bodyStr)
    }

    /**
     * Returns (null, null) when a socket timeout, IO or interrupt exception is caught, (code,
     * null) for any status other than 200, and (code, body) for 200; any other exception
     * propagates after the finally block has run.
     */
    override fun requestUrl(
        method: String,
        headers: HashMap<String, String>,
        url: String,
        queryParams: HashMap<String, String>,
        requestBody: String
    ): Pair<String?, String?> {
        val tag = headers.toString()
        val tagQ = queryParams.toString()
        var result: Pair<String?, String?> = Pair(null, null)
        var connection: HttpURLConnection? = null
        // リクエスト結果保存フラグ（既定:false）
        var isRequestHistoryLogFlg = false
        // リクエスト結果格納バッファ（既定:空）
        val requestHistoryLogBuff = JSONObject()
        // ヘッダ情報保存用（既定:空文字列）
        var responseHeaderStr = ""

        try {
            // リクエストログ取得可否フラグチェック
            isRequestHistoryLogFlg = RequestHistoryStore.isRequestHistoryEnabled(
                sdkContext.applicationContext
            )
            // Request details are captured before connecting, so they are recorded even if the
            // connection fails.
            if (isRequestHistoryLogFlg) {
                // リクエスト時刻情報格納
                requestHistoryLogBuff.put("request_time", System.currentTimeMillis())
                // リクエストURL情報格納
                requestHistoryLogBuff.put("request_url", url)
                // リクエストメソッド接続情報格納
                requestHistoryLogBuff.put("request_method", method)
                // リクエストヘッダー情報格納
                requestHistoryLogBuff.put("request_headers", headers)
                // リクエストクエリパラメータ情報格納
                requestHistoryLogBuff.put("request_queryParams", queryParams)
                // リクエストボディ情報格納
                requestHistoryLogBuff.put("request_requestBody", requestBody)
            }

            var urlStr = url
            // Each key and value is URL-encoded as UTF-8 and joined with "&" in HashMap iteration
            // order; for example os=android and app="a b" give "os=android&app=a+b", appended
            // after a "?".
            if (queryParams.size > 0) {
                var queryStr = ""
                val entries = queryParams.entries
                for ((key, value) in entries) {
                    if (queryStr.isNotEmpty()) queryStr += "&"
                    queryStr += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
                }
                urlStr = url + "?" + queryStr
            }

            val connectUrl = URL(urlStr)

            val tag2 = connectUrl.toString()

            connection = connectUrl.openConnection() as HttpURLConnection

            connection.requestMethod = method
            // Redirects are not followed, so a 3xx response is handled like any other non-200 code
            // and returns a null body.
            connection.instanceFollowRedirects = false
            // Output is enabled for any method except GET, but only POST actually writes the body
            // below.
            connection.doOutput = method != "GET"
            connection.doInput = true
            // Connect waits up to 3 s and reads up to 30 s; exceeding either raises
            // SocketTimeoutException, which the first catch handles.
            connection.connectTimeout = 3000
            connection.readTimeout = 30000

            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            connection.connect()

            if (method == "POST") {
                // Closing the stream completes the body before the response is read below.
                val writer = PrintStream(connection.outputStream)
                writer.print(requestBody)
                writer.close()
            }

            // リクエストログ取得可否フラグがtrueの場合実行
            if (isRequestHistoryLogFlg) {
                // Reading the header fields makes the connection fetch the response, so this
                // happens only after the POST body has been written.
                val responseHeader = connection.headerFields
                if (responseHeader.isNotEmpty()) {
                    val responseHeaderArray = JSONArray()
                    var idx = 1
                    val entries = connection.headerFields.entries
                    for ((key, value) in entries) {
                        val responseHeader2 = JSONObject()
                        // ヘッダ拡張フィールド名
                        val headerName = key ?: "キー無し_" + (idx++)
                        // ヘッダ拡張フィールド値
                        responseHeader2.put(headerName, value)
                        // Each header goes into its own single-entry object, so the array keeps
                        // the map's order and any duplicate placeholder names stay separate.
                        responseHeaderArray.put(responseHeader2)
                    }
                    if (responseHeaderArray.length() > 0) {
                        responseHeaderStr = responseHeaderArray.toString()
                    }
                }
            }
            val responseCode = connection.responseCode
            if (responseCode == 200) {
                // Only the original url is checked, and ".json.gz" may appear anywhere in it, not
                // just at the end.
                if (url.indexOf(".json.gz") != -1) {
                    val gzin = GZIPInputStream(connection.inputStream)
                    val reader = BufferedReader(InputStreamReader(gzin, "utf-8"))
                    var isLine: String?
                    val sb = StringBuffer()
                    reader.use {
                        // Lines are appended without separators, so line breaks in the
                        // decompressed text are dropped.
                        while (reader.readLine().also { isLine = it } != null) {
                            sb.append(isLine)
                        }
                    }
                    result = Pair(responseCode.toString(), sb.toString())
                } else {
                    val inputReader = BufferedInputStream(connection.inputStream)
                    result = Pair(responseCode.toString(), readStream(inputReader))
                }
            } else {
                // ログ取得可否フラグがtrueの場合リクエスト結果を取得
                if (isRequestHistoryLogFlg) {
                    // The error body is read only for the history record; the returned pair still
                    // has a null body.
                    connection.errorStream?.let { errorStream ->
                        val inputReader = BufferedInputStream(errorStream)
                        requestHistoryLogBuff.put(
                            "request_response_data",
                            HttpNetworkAccessor.readStream(inputReader)
                        )
                    }
                }
                result = Pair(responseCode.toString(), null)
            }

            result.toString()
        } catch (e: SocketTimeoutException) {
            e.toString()
            // result keeps (null, null) here; the exception text becomes the recorded response
            // data.
            requestHistoryLogBuff.put("request_response_data", e.toString())
        } catch (e: IOException) {
            e.toString()
            requestHistoryLogBuff.put("request_response_data", e.toString())
        } catch (e: InterruptedException) {
            e.toString()
            requestHistoryLogBuff.put("request_response_data", e.toString())
        } finally {
            connection?.disconnect()

            // On exceptions the stored code is null and the exception text set in the catch stays;
            // for 200 the response body replaces any earlier response data.
            if (isRequestHistoryLogFlg) {
                // 通信レスポンスステータスコード格納
                requestHistoryLogBuff.put("request_response_code", result.first)
                // ステータスコードが200の場合レスポンスデータを格納
                if (result.first == "200") {
                    requestHistoryLogBuff.put("request_response_data", result.second)
                }
                requestHistoryLogBuff.put("request_response_headers", responseHeaderStr)
                // リクエスト結果を保存
                RequestHistoryStore.appendRequestHistory(requestHistoryLogBuff)
            }
        }

        return result
    }

    companion object {
        /**
         * Reads the stream to its end with the default charset and joins lines without separators.
         */
        private fun readStream(inputReader: BufferedInputStream): String {
            val reader = BufferedReader(InputStreamReader(inputReader))
            val builder = StringBuilder()
            reader.forEachLine { builder.append(it) }
            return builder.toString()
        }

        // UTCの現在日時を指定フォーマットで返す（失敗時は空文字列）
        private fun getGMTDate(format: String): String {
            return try {
                val timeZone = TimeZone.getTimeZone("UTC")
                val calendar = Calendar.getInstance(timeZone)
                val dateFormat: DateFormat = SimpleDateFormat(format, Locale.US)
                // Without setting the zone on the formatter, SimpleDateFormat would format in the
                // device's default zone even though the calendar is UTC.
                dateFormat.timeZone = timeZone
                dateFormat.format(calendar.time)
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Blocks the caller for up to three minutes while each log body is POSTed with the shared
     * headers and no query parameters.
     */
    override fun sendMultiLog(
        headers: HashMap<String, String>,
        url: String,
        logs: ArrayList<PP3CLogSendObj>
    ) {
        // スレッドプール生成: 最大3スレッドを生成
        val threadPool = Executors.newFixedThreadPool(3)

        // １つでも送信失敗したらキューをすべて破棄し、送信完了を返す。
        val isErr = AtomicBoolean(false)

        for (obj: PP3CLogSendObj in logs) {
            threadPool?.execute {
                // Tasks that start after a failure do nothing, so their callbacks are never
                // called.
                if (!isErr.get()) {
                    try {
                        val r = this.requestUrl(
                            "POST",
                            headers,
                            url,
                            hashMapOf<String, String>(),
                            obj.requestBody
                        )
                        // A null code from a caught exception also counts as a failure; sends
                        // already in progress still finish and call their callbacks.
                        if (r.first != "200") {
                            isErr.set(true)
                        }
                        r.toString()
                        // 渡された処理関数を実行
                        obj.callback(r.first, r.second)
                    } catch (e: Exception) {
                        // A callback or request that throws is swallowed here and does not set the
                        // failure flag.
                        e.message
                    }
                }
            }
        }
        // shutdown lets queued tasks still run; the result of awaitTermination is ignored, so this
        // method can return while sends are still running.
        threadPool.shutdown()
        threadPool.awaitTermination(3, TimeUnit.MINUTES)
    }
}
