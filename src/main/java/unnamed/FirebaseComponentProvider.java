/*
 * Firebase Provider whose byte kind picks what get returns. Kind 0 yields the immutable empty set,
 * and kinds 1 to 4 and 5 to 6 return static calls on ExecutorsRegistrar and FirebaseMessaging.
 * Every other kind, including negative ones after widening to int, returns
 * RemoteConfigComponent.a().
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.Collections;

public final class FirebaseComponentProvider implements Provider {
    public final byte kind;
    public FirebaseComponentProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {

        int kind = this.kind;
        switch (kind) {
            case 0:
                return Collections.EMPTY_SET;
            case 5:
                return FirebaseMessaging.l();
            case 6:
                return FirebaseMessaging.f();
            case 1:
                return ExecutorsRegistrar.f();
            case 2:
                return ExecutorsRegistrar.c();
            case 3:
                return ExecutorsRegistrar.h();
            case 4:
                return ExecutorsRegistrar.b();
            default:
                return RemoteConfigComponent.a();
        }
    }
}
