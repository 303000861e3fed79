package com.belsavik.justride.sdk.platform.network;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.network.HttpResponseListener;

import java.util.Map;

/**
 * Sends one HTTP request and reports its response, or the failure to get one, to the listener.
 */
public interface PlatformHttpClient {

    void request(
            String url,
            HttpMethod method,
            Map<String, String> queryParameters,
            Map<String, String> headers,
            byte[] body,
            HttpResponseListener httpResponseListener);
}
