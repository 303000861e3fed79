/*
 * Zero-argument factory whose type byte picks what invoke builds from the stored context: 0
 * constructs a ConnectionRegistry, 1 calls Companion.a, and any other value calls Companion.b.
 * Nothing is cached, so each invoke repeats the call.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import kotlin.jvm.functions.Function0;

public final class SessionComponentFactory implements Function0 {
    public final byte type;
    public final Context context;

    public SessionComponentFactory(Context context, byte b) {
        this.type = b;
        this.context = context;
    }

    public final Object invoke() {
        switch (this.type) {
            case 0:
                return new ConnectionRegistry(this.context);
            case 1:
                return FirebaseSessionsComponent.MainModule.Companion.a(this.context);
            default:
                return FirebaseSessionsComponent.MainModule.Companion.b(this.context);
        }
    }
}
