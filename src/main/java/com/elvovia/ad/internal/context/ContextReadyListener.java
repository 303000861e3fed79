/*
 * Declares one callback, onReady, which is handed the RequestInfo of a request.
 */
package com.elvovia.ad.internal.context;

public interface ContextReadyListener {
    // callback interface
    void onReady(RequestInfo impl);
}
