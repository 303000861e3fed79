/*
 * Binds a set of use-case configs to a lifecycle owner and camera selector through one shared
 * controller, as a single-camera binding. It first reads the controller's camera, if any, to see
 * whether concurrent mode is on, and refuses to bind in that case. Otherwise it switches the
 * controller to mode 1 and passes the non-null configs to ListenerSet.bind. A trace section
 * surrounds the whole call.
 */
package unnamed;

import android.os.Trace;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Binds configs to a lifecycle owner through a shared controller.
 */
public final class CameraBinder {
    public final ListenerSet controller;

    public CameraBinder(ListenerSet controller) {
        this.controller = controller;
    }

    public final void bindToLifecycle(LifecycleOwner owner, CameraSelector selector,
            BillingConfig... configs) {
        // Calling getClass on a null selector throws NullPointerException, so a missing selector
        // fails before any work or tracing starts.
        selector.getClass();
        final ListenerSet cameraController = controller;
        BillingConfig[] requestedConfigs = Arrays.copyOf(configs, configs.length);
        Checks.beginSection("CX:bindToLifecycle");

        try {
            // Mode stays 0 when no camera is attached, so binding goes ahead; otherwise it becomes
            // 1 or 2 from the concurrent flag, which is read under the config's lock.
            int mode = 0;
            CameraController camera = cameraController.camera;

            if (camera != null) {
                MetadataBuilder metadata = camera.metadata;
                if (metadata == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                JsonConfig config = (JsonConfig) metadata.config;
                synchronized (config.lock) {
                    mode = config.concurrentMode ? 2 : 1;
                }
            }

            if (mode == 2) {
                throw new UnsupportedOperationException("bindToLifecycle for single camera is not " +
                        "supported in concurrent camera mode, call unbindAll() first");
            }
            cameraController.setMode(1);
            // Null entries are dropped from the copied configs, and the list passed alongside them
            // is always empty.
            ListenerSet.bind(cameraController, owner, selector,
                    new BicycleMapBinding(ArraysKt.filterNotNull(requestedConfigs), CollectionsKt.emptyList()));
        } finally {
            // Runs whether binding succeeds or throws, so the section is always ended.
            Trace.endSection();
        }
    }

    public static final CameraBinder DEFAULT = new CameraBinder(new ListenerSet());
}
