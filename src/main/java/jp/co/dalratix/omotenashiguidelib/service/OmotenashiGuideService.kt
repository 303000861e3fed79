/*
 * Wraps two Retrofit clients: one for the API base URL, which attaches token headers, and one for
 * the cache base URL. It offers blocking and callback-based calls for device registration, version
 * sync, on-demand resources, spots, broadcasts, server time, log upload and file downloads. API
 * bodies are unwrapped by getResultOrThrowFromResponse and then by the Result's
 * getSuccessfulResultOrThrow, so a missing body or an unsuccessful result becomes
 * ServiceErrorException. Most public methods log that exception or an IOException and return null
 * or false. getLastAdHocSpotSync, getLastBroadcastSync and getResourceSync rethrow it as
 * ServiceErrorException, and deviceHeartbeatSync rethrows it as DeviceUuidGenerateException.
 * Downloads are saved through StreamSaver under names built from the URL path, and on-demand sync
 * sends its requests in batches of MAX_ON_DEMAND_RESOURCE_SIZE.
 */
package jp.co.dalratix.omotenashiguidelib.service

import android.content.Context
import android.net.Uri
import android.util.Pair
import com.fasterxml.jackson.databind.JsonNode
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide
import jp.co.dalratix.omotenashiguidelib.TriggerCode
import jp.co.dalratix.omotenashiguidelib.assets.OnDemandSyncOperation
import jp.co.dalratix.omotenashiguidelib.assets.SnapshotSyncOperation
import jp.co.dalratix.omotenashiguidelib.assets.SyncOperation
import jp.co.dalratix.omotenashiguidelib.assets.UpdateFileSyncOperation
import jp.co.dalratix.omotenashiguidelib.Logger
import jp.co.dalratix.omotenashiguidelib.GuideSettings
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.NearSpotDecorator
import jp.co.dalratix.omotenashiguidelib.utils.StreamSaver
import jp.co.dalratix.omotenashiguidelib.store.ResourceStamp
import jp.co.dalratix.omotenashiguidelib.store.SyncVersionStore
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class OmotenashiGuideService(context: Context, baseUrl: String, cacheBaseUrl: String, guideSettings: GuideSettings, xToken: String, xNonce: String) {

    private val apiService: ApiService
    private val cacheService: CacheService
    private val context: Context

    init {
        // for API request
        val okHttpClientBuilder = createOkHttpClientBuilder()
        // Only the API client gets HeaderInterceptor with the token, nonce and base URL; the cache
        // client built below has no interceptor, so cache requests carry none of these headers.
        okHttpClientBuilder.addInterceptor(HeaderInterceptor(xToken, xNonce, baseUrl))
        // Both Retrofit instances share this mapper, so OmotenashiGuide.objectMapper must be set
        // before construction or the constructor throws NullPointerException.
        val mapper = OmotenashiGuide.objectMapper ?: throw NullPointerException("mapper == null")
        apiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .client(okHttpClientBuilder.build())
                .build().create(ApiService::class.java)
        // for cache resource request
        val cacheOkHttpClientBuilder = createOkHttpClientBuilder()
        cacheService = Retrofit.Builder()
                .baseUrl(cacheBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .client(cacheOkHttpClientBuilder.build())
                .build().create(CacheService::class.java)
        // Kept for StreamSaver.save in the download methods, which need a Context to write the
        // temporary file.
        this.context = context
    }

    /**
     * A new builder on each call keeps the API interceptor from leaking into the cache client.
     */
    private fun createOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

    /**
     * ダウンロード用一時ファイル名を作成する
     */
    private fun createTempFileName(uri: Uri): String {
        // Host and query are ignored, so two URLs with the same path map to the same file name;
        // for example, path /a/b/c.zip gives segments a, b, c.zip and the name temp_a_b_c.zip.
        val pathSegments = uri.pathSegments
        val builder = StringBuilder("temp")
        for (pathSegment in pathSegments) {
            builder.append("_").append(pathSegment)
        }

        val fileName = builder.toString()
        Logger.debug("createTempFileName: $fileName")
        return fileName
    }


    private fun divideResourceList(resources: ArrayList<OnDemandParams.Resource>): ArrayList<ArrayList<OnDemandParams.Resource>> {
        val resultList = ArrayList<ArrayList<OnDemandParams.Resource>>()

        // Ceiling division. For example, 25 resources give (25 - 1) / 10 + 1 = 3 batches, covering
        // indexes 0-9, 10-19 and 20-24.
        val divideCount = (resources.size - 1) / MAX_ON_DEMAND_RESOURCE_SIZE + 1

        for (i in 0 until divideCount) {
            val dividedResourceList = ArrayList<OnDemandParams.Resource>()
            // The min clamps the last batch's end to the list size, so the final chunk may be
            // shorter than the maximum.
            dividedResourceList.addAll(resources.subList(i * MAX_ON_DEMAND_RESOURCE_SIZE, Math.min(i * MAX_ON_DEMAND_RESOURCE_SIZE + MAX_ON_DEMAND_RESOURCE_SIZE, resources.size)))
            resultList.add(dividedResourceList)
        }

        return resultList
    }

    /**
     * The cast is unchecked, so T must match the body type the Retrofit call was declared with. A
     * null body, which Retrofit gives for non-2xx responses, becomes ServiceErrorException.
     */
    private fun <T> getResultOrThrowFromResponse(response: Response<*>): T {
        val result = response.body()
        if (result != null) {
            return result as T
        }
        throw ServiceErrorException()
    }

    @Throws(NoSuchAlgorithmException::class, KeyStoreException::class)
    private fun getTrustManager(): X509TrustManager {
        // Find the X509TrustManager using the default implementation.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers
        // Throws IllegalStateException unless the factory yields exactly one manager and that
        // manager is an X509TrustManager.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
            "Unexpected default trust managers:" + Arrays.toString(
                trustManagers
            )
        }
        return trustManagers[0] as X509TrustManager
    }

    /**
     * 指定したURLからファイルを非同期でダウンロードする
     *
     * @param uri ダウンロードするファイルのURL
     */
    fun asyncDownload(uri: Uri, callback: AsyncDownloadCallback) {
        Logger.info("asyncDownload:${uri.toString()}")

        // enqueue returns at once. The response is handled on Retrofit's callback executor, which
        // on Android is the main thread, so the StreamSaver.save below runs there too.
        cacheService.downloadFile(uri).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.warn("asyncDownload#onFailure:" + uri.toString())
                callback.onComplete(null)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                val logBuilder = StringBuilder()
                logBuilder.append("asyncDownload#onResponse:")
                if (response != null) {
                    logBuilder.append("response=").append(response.raw().toString())
                } else {
                    logBuilder.append("targetUrl=").append(uri.toString())
                }
                Logger.info(logBuilder.toString())

                // The callback receives null on network failure, a non-2xx status, an empty body
                // or any exception while saving; it receives a Uri only when the file was written.
                if (response != null && response.raw().isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        try {
                            val input = body.source().inputStream()
                            val fileName = createTempFileName(uri)
                            val path = StreamSaver.save(context, input, fileName)
                            callback.onComplete(Uri.parse(path))
                            // The return keeps the fallback onComplete(null) below from running,
                            // so each request fires the callback exactly once.
                            return
                        } catch (e: Exception) {
                            Logger.debug(e)
                        }
                    }
                }

                callback.onComplete(null)
            }
        })
    }

    /**
     * 指定したADHOCデータの最終更新日を取得する
     *
     * @param targetUrl リソースのURL
     * @return 最終更新日 取得失敗の場合はnull
     */
    fun checkLastModifiedDateForAdhocData(targetUrl: String): Date? {
        val uri = Uri.parse(targetUrl)
        // Sends a HEAD request to the cache host, so only headers come back.
        val call = cacheService.head(uri)

        val response: Response<*>

        try {
            response = call.execute()
        } catch (e: IOException) {
            Logger.warn("HttpRequestでエラーが発生しました")
            return null
        }

        // The status code is not checked; any response that carries Last-Modified is parsed.
        val lastModifiedStr = response.raw().header("Last-Modified")
        if (lastModifiedStr == null) {
            Logger.warn("レスポンスのヘッダーにLast-Modifiedがありません")
            return null
        }

        // Uses the HTTP date pattern with Locale.ENGLISH, so weekday and month names parse
        // whatever the device locale is.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)

        var lastModified: Date? = null
        try {
            // On a ParseException the error is logged and lastModified stays null, so callers
            // cannot tell a bad date from a missing header.
            lastModified = format.parse(lastModifiedStr)
        } catch (e: ParseException) {
            Logger.debug(e)
        }
        return lastModified
    }

    /**
     * デバイスUUIDを作成するAPIを呼ぶ
     *
     * @return デバイスUUID
     */
    @Throws(DeviceUuidGenerateException::class)
    fun deviceHeartbeatSync(): String {
        var deviceHeartbeatResult: GetDevicesResult
        try {
            // Registers with the platform string "android"; the resulting uuid is the only field
            // returned.
            val call = apiService.registerDevice(GetDevicesParams("android"))
            val response = call.execute()
            val restResult = getResultOrThrowFromResponse<Result<GetDevicesResult>>(response)
            deviceHeartbeatResult = restResult.getSuccessfulResultOrThrow()
        } catch (e: IOException) {
            throw DeviceUuidGenerateException(e)
        } catch (e: ServiceErrorException) {
            throw DeviceUuidGenerateException(e)
        }

        return deviceHeartbeatResult.uuid
    }

    /**
     * 指定したURLからファイルをダウンロードする
     * @param uri ダウンロードするファイルのURL
     * @return ファイルのディレクトリPath ダウンロード失敗の場合はnull
     */
    fun download(uri: Uri): Uri? {
        var resultUri: Uri? = null
        try {
            val call = cacheService.downloadFile(uri)
            val response = call.execute()
            val body = response.body()
            // For a non-2xx response, Retrofit leaves body() null, so the is-check fails and the
            // method returns null.
            if (body is ResponseBody) {
                val input = body.source().inputStream()
                val fileName = this.createTempFileName(uri)
                val path = StreamSaver.save(this.context, input, fileName)
                resultUri = Uri.parse(path)
            }
        } catch (e: IOException) {
            // Only IOException is caught here; other exceptions from StreamSaver.save reach the
            // caller.
            Logger.debug(e)
        }

        return resultUri
    }

    /**
     * 指定したADHOCデータを取得し、レスポンスをファイルとして保存する。
     *
     * @param targetUrl リソースのURL
     * @return 保存したファイル 取得失敗の場合はnull
     */
    fun getAdhocData(targetUrl: String, context: Context): File? {
        val uri = Uri.parse(targetUrl)
        val call = cacheService.getFile(uri)

        val response: Response<*>

        try {
            response = call.execute()
        } catch (e: IOException) {
            Logger.warn("HttpRequestでエラーが発生しました")
            return null
        }

        if (!response.raw().isSuccessful) {
            Logger.warn("response is not successful")
            return null
        }

        // Uses a fixed file name in filesDir, so each successful call overwrites the previous
        // adhoc_data.zip.
        val resultFile = File(context.filesDir, "adhoc_data.zip")
        try {
            // bytes() reads the whole body into memory before writing; use closes the stream even
            // if the write throws.
            FileOutputStream(resultFile).use { outputStream ->
                outputStream.write((response.body() as ResponseBody).bytes())
            }
        } catch (e: IOException) {
            Logger.debug(e)
            return null
        }

        return resultFile
    }

    /**
     * アセットファイルを取得するAPIを呼ぶ
     *
     * @param assetUri アセットファイルパス
     * @return アセットファイル
     */
    fun getAssetSync(assetUri: Uri): ResponseBody? {
        var asset: ResponseBody? = null
        // A plain substring check: any URI whose text contains /assets anywhere is accepted.
        if (!assetUri.toString().contains("/assets")) {
            Logger.warn("不適切なURIです。 Uri:" + assetUri.toString())
            return asset
        }

        try {
            val call = cacheService.getFile(assetUri)
            val response = call.execute()
            // The caller owns the returned ResponseBody and must close it; the body is null for
            // non-2xx responses.
            asset = response.body()
        } catch (e: IOException) {
            Logger.warn("Assetファイルのダウンロードに失敗しました。 Uri:" + assetUri.toString())
        }

        return asset
    }

    /**
     * 公開済みのアドホック観光スポット情報を取得するAPIを呼ぶ
     *
     * @param languages 言語リスト
     * @param location  現在地のZホーンID
     * @return 最新の公開済みのアドホック観光スポット情報
     * @throws ServiceErrorException
     */
    @Throws(ServiceErrorException::class)
    fun getLastAdHocSpotSync(languages: List<String>, location: String?, top: Int?): GetAdHocSpotsResult {
        try {
            val resultCall: Response<*>
            // location takes precedence over top. When both are null, the ServiceErrorException
            // thrown below is not an IOException, so it leaves the method unwrapped.
            if (location != null) {
                resultCall = apiService.getAdHocSpots(location, languages.toTypedArray()).execute()
            } else if (top != null) {
                resultCall = apiService.getLatestAdHocSpots(top, languages.toTypedArray()).execute()
            } else {
                throw ServiceErrorException()
            }
            val rawResult = getResultOrThrowFromResponse<Result<GetAdHocSpotsResult>>(resultCall)
            return rawResult.getSuccessfulResultOrThrow()
        } catch (e: IOException) {
            throw ServiceErrorException(e)
        }
    }

    /**
     * 公開済みのブロードキャスト情報を取得するAPIを呼ぶ
     *
     * @param languages 言語リスト
     * @param location  現在地のZホーンID
     * @return 最新の公開済みのブロードキャスト情報
     * @throws ServiceErrorException
     */
    @Throws(ServiceErrorException::class)
    fun getLastBroadcastSync(languages: List<String>, location: String?, top: Int?): GetBroadCastResult {
        try {
            val resultCall: Response<*>
            // Same selection as getLastAdHocSpotSync: a zone lookup by location first, otherwise
            // the latest top entries.
            if (location != null) {
                resultCall = apiService.getBroadcasts(location, languages.toTypedArray()).execute()
            } else if (top != null) {
                resultCall = apiService.getLatestBroadcasts(top, languages.toTypedArray()).execute()
            } else {
                throw ServiceErrorException()
            }
            val rawResult = getResultOrThrowFromResponse<Result<GetBroadCastResult>>(resultCall)
            return rawResult.getSuccessfulResultOrThrow()
        } catch (e: IOException) {
            throw ServiceErrorException(e)
        }
    }

    /**
     * 位置情報付きスポットリストをAPIから取得し、取得したスポットリストを返す
     *
     * @param timeout   最大検索時間
     * @param longitude 経度
     * @param latitude  緯度
     * @param language  言語
     */
    fun getNearSpotsSync(timeout: Int, longitude: Double, latitude: Double, language: String): List<NearSpotDecorator>? {
        var result: GetSpotlistResult? = null
        try {
            val response = apiService.getSpots(timeout, longitude, latitude, language).execute()
            val restResult = getResultOrThrowFromResponse<Result<GetSpotlistResult>>(response)
            result = restResult.getSuccessfulResultOrThrow()
        } catch (e: ServiceErrorException) {
            Logger.debug(e)
        } catch (e: IOException) {
            Logger.debug(e)
        }

        // Returns null on any failure, which callers can tell apart from an empty spot list.
        return if (result != null) {
            result.spots
        } else null
    }

    /**
     * キャッシュリソースを取得するAPIを呼ぶ
     *
     * @param path リソースパス
     * @return キャッシュリソース
     * @throws ServiceErrorException
     */
    @Throws(ServiceErrorException::class)
    fun getResourceSync(path: Uri): JsonNode? {
        try {
            val call = cacheService.getJson(path)
            val response = call.execute()
            // T is inferred as JsonNode? from the return type; IOException is rethrown as
            // ServiceErrorException rather than swallowed.
            return getResultOrThrowFromResponse(response)
        } catch (e: IOException) {
            throw ServiceErrorException(e)
        }
    }

    /**
     * 指定した言語のリソースリストを取得するAPIを呼ぶ
     *
     * @param lang   言語 (en-US, ja-JP)
     * @param force　強制的に同期するかどうか
     * @return 指定した言語のリソースリスト
     */
    fun getResourcesSync(lang: String, force: Boolean): Pair<Result<List<SyncOperation>>, AppConfig?>? {
        try {
            val languages = Collections.singletonList(lang)
            val version = SyncVersionStore.load()
            // Builds the version list from the stored SyncVersionStore state; the list is mutable
            // because it may be cleared below.
            val versions = SyncParams.getVersionList(version)
            // The !! sits outside the catch clauses, so an uninitialised GuideSettings surfaces as
            // NullPointerException. When the language changed or force is set, the request goes
            // out with no versions.
            if (GuideSettings.getInstance()!!.language != lang || force) {
                //言語が異なる場合やforceの場合はversionのリストを消す
                versions.clear()
            }
            val params = SyncParams(languages, versions)
            val call = apiService.sync(params)
            val response = call.execute()
            val restResult = getResultOrThrowFromResponse<Result<SyncResult>>(response)

            val operationList = ArrayList<SyncOperation>()
            val syncResult = restResult.getSuccessfulResultOrThrow()
            val snapshot = syncResult.snapshot
            // The snapshot operation, when present, goes first, followed by the file operations in
            // server order.
            if (snapshot != null) {
                operationList.add(SnapshotSyncOperation(snapshot.url, snapshot.size))
            }
            if (syncResult.files != null) {
                for (file in syncResult.files) {
                    operationList.add(UpdateFileSyncOperation(file.url, file.size))
                }
            }
            // Builds a new Result with the original resultAt and isSuccess but with the operation
            // list as its payload.
            val operationResult = Result<List<SyncOperation>>(restResult.resultAt, restResult.isSuccess, operationList)
            // Returns android.util.Pair; second may be null when the server sends no appConfig.
            return Pair.create(operationResult, syncResult.appConfig)
        } catch (e: IOException) {
            Logger.debug(e)
        } catch (e: ServiceErrorException) {
            Logger.debug(e)
        }

        return null
    }

    /**
     * サーバのタイムスタンプを取得するAPIを呼ぶ
     *
     * @return サーバのタイムスタンプ
     */
    fun getTimeSync(): Date? {
        var timestamp: Date? = null
        try {
            val call = apiService.getTime()
            val response = call.execute()
            val restResult = getResultOrThrowFromResponse<Result<GetTimeResult>>(response)
            timestamp = restResult.getSuccessfulResultOrThrow().time
        } catch (e: ServiceErrorException) {
            Logger.debug(e)
        } catch (e: IOException) {
            Logger.debug(e)
        }

        return timestamp
    }

    /**
     * ログファイルをAPIで送信する
     *
     * @return 送信結果
     */
    fun sendLogTextFile(file: File): Boolean {
        // The !! on getInstance is outside the try, so a missing OmotenashiGuide instance throws
        // instead of returning false.
        val textBody = OmotenashiGuide.getInstance()!!.appId.toRequestBody("text/plain".toMediaTypeOrNull())
        val fileBody = file.asRequestBody("application/zip".toMediaTypeOrNull())
        // Sent under form field log_file and declared as application/zip, whatever the file's
        // contents.
        val filePart = MultipartBody.Part.createFormData("log_file", file.name, fileBody)

        try {
            val call: Response<*> = apiService.sendLog(textBody, filePart).execute()
            // The result payload is discarded; success means getSuccessfulResultAtOrThrow did not
            // throw.
            getResultOrThrowFromResponse<Result<*>>(call).getSuccessfulResultAtOrThrow()
            return true
        } catch (e: ServiceErrorException) {
            Logger.debug(e)
        } catch (e: IOException) {
            Logger.debug(e)
        }

        return false
    }

    /**
     * オンデマンドリソースを取得するAPIを呼ぶ
     *
     * @param triggerCode トリガーコード
     * @param resourceIds リソースIDリスト(リソースが未取得の場合はタイムスタンプを無くす)
     * @return オンデマンドリソースリスト
     */
    fun getResourcesSync(triggerCode: TriggerCode?, resourceIds: LinkedHashSet<String>?): List<SyncOperation>? {
        try {
            val resources = ArrayList<OnDemandParams.Resource>()

            if (triggerCode != null) {
                // A trigger-code entry carries no id and no timestamp and is always first, so it
                // lands in the first batch.
                resources.add(OnDemandParams.Resource(null, triggerCode.getEncryptedTriggerCode(), null))
            }

            resourceIds?.forEach {
                val stamp = ResourceStamp.find(it)
                // Ids with no stored ResourceStamp are sent with a null timestamp; LinkedHashSet
                // keeps caller order without duplicates.
                resources.add(OnDemandParams.Resource(it, null, stamp?.timestamp))
            }

            // Returns null when there is neither a trigger code nor any id, before
            // divideResourceList could build an empty batch.
            if (resources.isEmpty()) {
                return null
            }

            val dividedResourceList = divideResourceList(resources)
            val resultList = ArrayList<SyncOperation>()
            for (dividedResources in dividedResourceList) {
                val params = OnDemandParams(dividedResources)
                val call = apiService.onDemand(params)
                // Each batch is a separate blocking request. A failure in any batch discards the
                // operations already gathered and the method returns null.
                val result = getResultOrThrowFromResponse<Result<OnDemandResult>>(call.execute())

                val files = result.getSuccessfulResultOrThrow().files
                for (file in files) {
                    val stamp = ResourceStamp.find(file.uuid)
                    // A file is queued when there is no local stamp or when the local stamp is
                    // strictly older; equal timestamps are skipped.
                    if (stamp == null || stamp.timestamp < file.timestamp) {
                        resultList.add(OnDemandSyncOperation(file.url, file.size))
                    }
                }
            }
            return resultList
        } catch (e: IOException) {
            Logger.debug(e)
        } catch (e: ServiceErrorException) {
            Logger.debug(e)
        }

        return null
    }

    /**
     * Carries the IOException or ServiceErrorException from deviceHeartbeatSync as its cause.
     */
    class DeviceUuidGenerateException(e: Exception) : Exception(e)
    interface AsyncDownloadCallback {
        /**
         * Receives the saved file's Uri, or null when the download or the save failed.
         */
        fun onComplete(uri: Uri?)
    }

    /**
     * 生成するソケットの有効なプロトコルをTLSv1.1とTLSv1.2にするSSLSocketFactory
     */
    class TlsSocketFactory @Throws(NoSuchAlgorithmException::class, KeyManagementException::class)
    constructor() : SSLSocketFactory() {

        /**
         * A TLS context initialised with default key managers, trust managers and random source;
         * every socket comes from its factory.
         */
        private val delegate: SSLSocketFactory = with(SSLContext.getInstance("TLS")) {
            init(null, null, null)
            socketFactory
        }

        private fun enableTls(socket: Socket): Socket {
            if (socket is SSLSocket) {
                // Replaces the enabled protocol list with exactly TLSv1.1 and TLSv1.2; non-SSL
                // sockets pass through unchanged.
                socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
            }
            return socket
        }

        /**
         * Every createSocket overload below wraps the delegate's socket with enableTls, so no path
         * skips the protocol setting.
         */
        override fun createSocket(): Socket {
            return enableTls(delegate.createSocket())
        }

        /**
         * Cipher suite lists come straight from the delegate; only the protocol versions are
         * changed.
         */
        override fun getDefaultCipherSuites(): Array<String> {
            return delegate.defaultCipherSuites
        }

        override fun getSupportedCipherSuites(): Array<String> {
            return delegate.supportedCipherSuites
        }

        @Throws(IOException::class)
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
            return enableTls(delegate.createSocket(s, host, port, autoClose))
        }

        @Throws(IOException::class)
        override fun createSocket(host: String, port: Int): Socket {
            return enableTls(delegate.createSocket(host, port))
        }

        @Throws(IOException::class)
        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
            return enableTls(delegate.createSocket(host, port, localHost, localPort))
        }

        @Throws(IOException::class)
        override fun createSocket(host: InetAddress, port: Int): Socket {
            return enableTls(delegate.createSocket(host, port))
        }

        @Throws(IOException::class)
        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
            return enableTls(delegate.createSocket(address, port, localAddress, localPort))
        }
    }

    companion object {
        /**
         * Upper bound on entries per on-demand request, used by divideResourceList.
         */
        private const val MAX_ON_DEMAND_RESOURCE_SIZE = 10
    }
}
