package com.google.firebase.messaging;

import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's part of Firebase Messaging (Play services mints the device's FCM token,
 * which no host here has): the instance holds nothing and its token is TOKEN. A test names it in
 * its Config's shadows.
 */
@Implements(FirebaseMessaging.class)
public class ShadowDeviceToken {
    public static final String TOKEN = "fcm-token-1";

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(null, null, null, null, null, null, null, null, null, null);
    }

    @Implementation
    protected void __constructor__(FirebaseApp app, FirebaseInstanceIdInternal iid, Provider<TransportFactory> transport,
            Subscriber subscriber, Metadata metadata, GmsRpc rpc, FirebaseInstallationsApi installations,
            Executor task, Executor init, Executor file) {
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
