/*
 * Creates a CameraPipeSession around a ServiceContainer built from the config and its thread
 * config; construction runs inside a "CameraPipe" trace section, which the finally closes even
 * when construction throws.
 */
package unnamed;

import android.os.Trace;

public abstract class CameraPipeFactory {
    public static final Signal unitCounter = AppUtils2.wrapInt(0);
    public static final CameraPipeSession get(CameraConfig3 cameraConfig) {
        ServiceContainer container;
        try {
            Trace.beginSection("CameraPipe");
            container = new ServiceContainer(
                    new TaggedWrapper((byte) 17, cameraConfig),
                    new CoroutineScopeFactory(cameraConfig.threadConfig)
            );
        } finally {
            Trace.endSection();
        }

        return new CameraPipeSession(container);
    }
}
