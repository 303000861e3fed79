// Stand-in for Firebase Remote Config (not served): fetch status; nothing is ever fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    public long getFetchTimeMillis() {
        return -1L;
    }
}
