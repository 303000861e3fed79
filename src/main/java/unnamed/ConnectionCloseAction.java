/*
 * A Kotlin function object with two behaviours on one CameraController2, chosen by kind: kind 0
 * runs the controller's close sequence, and any other kind reports whether the controller is
 * active.
 */
package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConnectionCloseAction implements Function1 {

    public final byte kind;
    public final CameraController2 connection;

    public ConnectionCloseAction(CameraController2 cameraController2, byte kind) {
        this.kind = kind;
        this.connection = cameraController2;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        CameraController2 cameraController2 = this.connection;
        switch (kind) {
            case 0:
                Throwable cause = (Throwable) obj;
                synchronized (cameraController2.lock) {
                    // CLOSED is set under the controller lock before the pool removal, the close
                    // signal and the scope cancellation that follow.
                    cameraController2.state = CameraState2.CLOSED;
                    Log.d("CXCP", cameraController2 + " is closed");
                }
                kw pool = cameraController2.pool;
                Log.d("CXCP", cameraController2 + " finalized");
                synchronized (pool.f) {
                    pool.g.remove(cameraController2);
                }
                Unit unit = Unit.INSTANCE;
                cameraController2.closeSignal.F(unit);
                CoroutineScopes.cancel(cameraController2.scope, null);
                return unit;
            default:
                ((Unit) obj).getClass();
                boolean active;
                synchronized (cameraController2.lock) {
                    active = cameraController2.active;
                }
                return Boolean.valueOf(active);
        }
    }
}
