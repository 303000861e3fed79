/*
 * Adapts OkHttp's asynchronous Callback to the SDK's HttpResponseListener. Each delivered response
 * is copied into an HttpResponse of headers, full body bytes and status code. Transport failures
 * and body-read failures become an HttpClientError passed to onError instead. Instances are built
 * only through the nested Factory, which supplies the ExceptionToErrorConverter, and each callback
 * reports to the one listener it was created with.
 */
package com.belsavik.justride.sdk.platform.network;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.network.HttpClientError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.network.HttpResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

public class ResponseCallback implements Callback {
    private final HttpResponseListener httpResponseListener;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    /**
     * An SSL peer verification failure becomes a certificate validation error. Any other
     * IOException gets the fixed code 900 with a generic message. Both wrap the converted
     * exception.
     */
    private Error getNetworkConnectivityError(final IOException e) {
        if (e instanceof SSLPeerUnverifiedException) {
            return HttpClientError.createCertificateValidationError(
                    exceptionToErrorConverter.convertExceptionToError(e));
        }
        return new HttpClientError(
                900,
                "Unexpected error",
                exceptionToErrorConverter.convertExceptionToError(e));
    }

    /**
     * Keys are header names as OkHttp reports them, and a repeated name keeps only its last value:
     * two Set-Cookie headers "a" then "b" leave just "b".
     */
    private Map<String, String> headersToMap(Headers okHttpHeaders) {
        Map<String, String> headerMap = new HashMap<>();
        for (int i = 0; i < okHttpHeaders.size(); i++) {
            String name = okHttpHeaders.name(i);
            String value = okHttpHeaders.value(i);
            headerMap.put(name, value);
        }

        return headerMap;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Error error = getNetworkConnectivityError(e);
        httpResponseListener.onError(error);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Map<String, String> headers = headersToMap(response.headers());
            ResponseBody responseBody = response.body();
            // bytes() reads the whole body into memory; a missing body becomes an empty array, so
            // the listener never gets null bytes.
            byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
            // Any status, including 4xx and 5xx, goes to onResponse; only I/O failures reach
            // onError.
            int status = response.code();
            HttpResponse httpResponse = new HttpResponse(headers, bytes, status);
            httpResponseListener.onResponse(httpResponse);

        } catch (IOException exception) {
            // Here the connection succeeded but the body could not be read, which gets its own
            // error code rather than 900.
            final HttpClientError error = new HttpClientError(
                    HttpClientError.CODE_FAILED_GETTING_RESPONSE_BODY,
                    "Failed loading the response body into memory",
                    exceptionToErrorConverter.convertExceptionToError(exception));
            httpResponseListener.onError(error);
        }

    }

    /**
     * Private, so callers must go through Factory.
     */
    private ResponseCallback(
            HttpResponseListener httpResponseListener,
            ExceptionToErrorConverter exceptionToErrorConverter) {
        this.httpResponseListener = httpResponseListener;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    public static class Factory {

        ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(ExceptionToErrorConverter exceptionToErrorConverter) {
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        /**
         * Each call returns a new callback bound to the given listener and to this factory's
         * converter.
         */
        public ResponseCallback create(HttpResponseListener httpResponseListener) {
            return new ResponseCallback(httpResponseListener, exceptionToErrorConverter);
        }
    }
}
