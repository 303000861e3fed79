// Stand-in for the Pangle SDK's ad manager (the SDK is not served): keeps the data it is given.
package com.bytedance.sdk.openadsdk;

public final class TTAdManager {
    private String data;

    public TTAdManager setData(String data) {
        this.data = data;
        return this;
    }

    public String getData() {
        return data;
    }
}
