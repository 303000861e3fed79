package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;

/**
 * Receives the outcome of one HTTP request: a response of any status, or a client error.
 */
public interface HttpResponseListener {

    void onResponse(HttpResponse response);

    void onError(Error error);
}
