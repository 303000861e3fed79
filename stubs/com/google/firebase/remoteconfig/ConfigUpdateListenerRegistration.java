// Stand-in for Firebase Remote Config (not served): handle of a config-update listener.
package com.google.firebase.remoteconfig;

public class ConfigUpdateListenerRegistration {
    public void remove() {
    }
}
