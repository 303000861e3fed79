// Stand-in for the OpenWrap SDK's initializer callback interface.
package com.pubmatic.sdk.common;

public interface OpenWrapSDKInitializer {
    interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }
}
