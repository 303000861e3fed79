/*
 * Wraps a dependency container for one camera pipe instance and gives each instance an id from a
 * counter shared by all instances. The state and session accessors fetch from the container's
 * providers while holding the lock, and they refuse once closed is true. createCameraGraph builds
 * a graph component on the parent container inside a trace section.
 */
package unnamed;

import android.os.Trace;

public final class CameraPipeSession {
    public boolean closed;
    public final ServiceContainer components;
    public final int id;
    public final Object lock;

    public CameraPipeSession(ServiceContainer components) {
        this.components = components;
        ThreadCounter threadCounter = CameraPipeFactory.unitCounter;
        // Atomic increment on the shared counter, so instances created on different threads still
        // get distinct ids.
        this.id = ThreadCounter.COUNTER_UPDATER.incrementAndGet(threadCounter);
        this.lock = new Object();
    }

    public final CameraStatusSource getCameraState() {
        CameraStatusSource cameraStatus;
        // The closed check and the provider fetch happen under one lock hold; when closed is true
        // this throws IllegalStateException.
        synchronized (this.lock) {
            if (!(!this.closed)) {
                throw new IllegalStateException("Check failed.");
            }
            cameraStatus = (CameraStatusSource) this.components.cameraStatusProvider.get();
        }
        return cameraStatus;
    }

    public final CameraSessionHandle getCameraSession() {
        CameraSessionHandle session;
        synchronized (this.lock) {
            if (!(!this.closed)) {
                throw new IllegalStateException("Check failed.");
            }
            session = (CameraSessionHandle) this.components.sessionProvider.get();
        }
        return session;
    }

    /**
     * Creates a camera graph from the given configuration, traced as one section.
     */
    public final CameraGraph createCameraGraph(ConfigHolder2 config, GraphListener callbacks) {
        // The trace section name includes the camera id, so each graph's creation appears
        // separately in a trace.
        String str = "CXCP#CameraGraph-" + CameraId.b(config.cameraId);
        try {
            Trace.beginSection(str);
            ServiceContainer parent = this.components.parent;
            AdController graphArgs = new AdController(config, callbacks, (byte) 26);
            return (CameraGraph) new GraphComponent(parent, graphArgs).graphProvider.get();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final String toString() {
        return "CameraPipe-" + this.id;
    }
}
