// Stand-in for the Five ad SDK's configuration (the SDK is not served by the registry).
package com.elvovia.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
