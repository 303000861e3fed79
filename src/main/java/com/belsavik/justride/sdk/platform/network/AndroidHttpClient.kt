package com.belsavik.justride.sdk.platform.network

import android.net.Uri
import com.belsavik.justride.sdk.exception.JustRideSdkException
import com.belsavik.justride.sdk.internal.models.network.HttpMethod
import com.belsavik.justride.sdk.jobs.network.HttpResponseListener
import ph.a0_2
import ph.c0_2
import ph.e0_2
import ph.h0_2
import ph.x_2

open class AndroidHttpClient(
    private val okHttpClient: c0_2,
    private val responseCallbackFactory: ResponseCallback.Factory
) : PlatformHttpClient {

    private fun createRequestBody(headers: Map<String, String>, body: ByteArray?): h0_2 {
        // The Content-Type value is passed through only when the header exists. A null body
        // becomes an empty array.
        val contentType = headers["Content-Type"]?.let { a0_2.a_2.b(it) }
        return h0_2.d(contentType, body ?: ByteArray(0))
    }

    open fun buildRequest(
        uri: Uri,
        headers: Map<String, String>,
        method: HttpMethod,
        body: ByteArray?
    ): e0_2 {
        // This check runs for every method, including GET, and throws before any request is built
        // or sent.
        if (headers.containsKey("Content-Type").not()) {
            throw JustRideSdkException("You must supply a Content-Type header")
        }

        val requestBuilder = e0_2.a_2()
        requestBuilder.h(uri.toString())
        requestBuilder.d(x_2.b_2.e(headers))

        val requestBody = createRequestBody(headers, body)
        when (method) {
            HttpMethod.DELETE -> requestBuilder.e("DELETE", requestBody)
            // GET always sends no body, so any supplied body is dropped.
            HttpMethod.GET -> requestBuilder.e("GET", null)
            HttpMethod.POST -> requestBuilder.e("POST", requestBody)
            HttpMethod.PUT -> requestBuilder.e("PUT", requestBody)
        }

        return requestBuilder.b()
    }

    open fun buildUrl(url: String, queryParameters: Map<String, String>): Uri {
        return Uri.parse(url)
            .buildUpon()
            .apply {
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
        val request: e0_2 = buildRequest(uri, headers, method, body)
        val callback = responseCallbackFactory.create(httpResponseListener)
        val call = okHttpClient.b(request)
        call.h0(callback)
    }
}
