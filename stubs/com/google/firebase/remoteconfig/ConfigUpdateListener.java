// Stand-in for Firebase Remote Config (not served): real-time update callback.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(Exception error);
}
