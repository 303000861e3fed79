package com.elvovia.ad.internal.context;

/**
 * Told when an ad is loaded, with the loaded ad's context.
 */
public interface LoadCallback {
    void onLoad(AdContext context);
}
