// Stand-in for the OpenWrap SDK's application info (store URL).
package com.pubmatic.sdk.common.models;

import java.net.URL;

public final class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }

    public URL getStoreURL() {
        return storeURL;
    }
}
