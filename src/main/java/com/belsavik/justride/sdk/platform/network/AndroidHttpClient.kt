/*
 * Implements PlatformHttpClient on OkHttp. A call to request turns the URL and query map into a
 * Uri, then builds an OkHttp Request from the headers, method and body. It wraps the listener in a
 * callback made by ResponseCallback.Factory and enqueues the call, so results reach the listener
 * asynchronously rather than being returned. buildRequest and buildUrl are open, so subclasses can
 * replace either step.
 */
package com.belsavik.justride.sdk.platform.network

import android.net.Uri
import com.belsavik.justride.sdk.exception.JustRideSdkException
import com.belsavik.justride.sdk.internal.models.network.HttpMethod
import com.belsavik.justride.sdk.jobs.network.HttpResponseListener
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class AndroidHttpClient(
    private val okHttpClient: OkHttpClient,
    private val responseCallbackFactory: ResponseCallback.Factory
) : PlatformHttpClient {

    /**
     * A null body becomes an empty byte array, so DELETE, POST and PUT always carry a body; the
     * media type is parsed from Content-Type and is null if that value cannot be parsed.
     */
    private fun createRequestBody(headers: Map<String, String>, body: ByteArray?): RequestBody {
        val contentType = headers["Content-Type"]?.toMediaTypeOrNull()
        return (body ?: ByteArray(0)).toRequestBody(contentType)
    }

    open fun buildRequest(
        uri: Uri,
        headers: Map<String, String>,
        method: HttpMethod,
        body: ByteArray?
    ): Request {
        // Content-Type is required for every method, GET included, and a missing key throws
        // JustRideSdkException before any request is built or sent.
        if (headers.containsKey("Content-Type").not()) {
            throw JustRideSdkException("You must supply a Content-Type header")
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(uri.toString())
        requestBuilder.headers(headers.toHeaders())

        val requestBody = createRequestBody(headers, body)
        when (method) {
            HttpMethod.DELETE -> requestBuilder.method("DELETE", requestBody)
            // The built requestBody is ignored here because OkHttp rejects a non-null body for
            // GET.
            HttpMethod.GET -> requestBuilder.method("GET", null)
            HttpMethod.POST -> requestBuilder.method("POST", requestBody)
            HttpMethod.PUT -> requestBuilder.method("PUT", requestBody)
        }

        return requestBuilder.build()
    }

    open fun buildUrl(url: String, queryParameters: Map<String, String>): Uri {
        return Uri.parse(url)
            .buildUpon()
            .apply {
                // Each pair is encoded and appended after any query already present in url, so
                // existing parameters are kept.
                queryParameters.forEach { (key, value) ->
                    appendQueryParameter(key, value)
                }
            }.build()
    }

    override fun request(
        url: String,
        method: HttpMethod,
        queryParameters: Map<String, String>,
        headers: Map<String, String>,
        body: ByteArray?,
        httpResponseListener: HttpResponseListener
    ) {
        val uri: Uri = buildUrl(url, queryParameters)
        val request: Request = buildRequest(uri, headers, method, body)
        val callback = responseCallbackFactory.create(httpResponseListener)
        val call = okHttpClient.newCall(request)
        // enqueue returns at once, and the outcome reaches httpResponseListener only through the
        // callback on an OkHttp worker thread.
        call.enqueue(callback)
    }
}
