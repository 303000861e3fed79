/*
 * Supplies one of three camera values for a ConfigOwner, chosen by the kind byte: a set of holders
 * for each physical camera, a resolved quirk result, or a new CameraStateStore. Kind 0 and the
 * default branch build a new object on every invoke call.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class CameraInfoSupplier implements Function0 {

    public final ConfigOwner owner;
    public final byte kind;

    public CameraInfoSupplier(ConfigOwner configOwner, byte kind) {
        this.kind = kind;
        this.owner = configOwner;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        ConfigOwner owner = this.owner;
        switch (kind) {
            // Walks the logical camera's physical ids and collects them into a LinkedHashSet,
            // which keeps the ids' iteration order.
            case 0:
                ConfigHolder configHolder = owner.configHolder;
                Iterable cameraIds = (Set) ((PipeCameraInfo) configHolder.cameraInfo).physicalCameraIds.getValue();
                Collection collection = new LinkedHashSet<>();
                for (CameraId cameraId : (Iterable<CameraId>) cameraIds) {
                    String id = cameraId.a;
                    AcknowledgeParams params = new AcknowledgeParams(id);
                    PipeCameraInfo pipeCameraInfo = (PipeCameraInfo) configHolder.cameraInfo;
                    // Every id must belong to this logical camera
                    if (!((Set) pipeCameraInfo.physicalCameraIds.getValue()).contains(cameraId)) {
                        String message = (CameraId.b(id) + " is not a valid physical camera on " + pipeCameraInfo).toString();
                        throw new IllegalStateException(message);
                    }
                    // Each physical camera gets its own ConfigHolder, pairing params built from
                    // its id with metadata looked up by that same id.
                    CameraInfo physicalInfo = pipeCameraInfo.metadataSource.lookup(id);
                    ConfigHolder physicalHolder = new ConfigHolder(params, physicalInfo);
                    collection.add(new ResourceHolder(physicalHolder));
                }
                return collection;
            case 1:
                QuirkUtil quirkUtil = CameraInfo.h0;
                CameraInfo cameraInfo = owner.configHolder.cameraInfo;
                return QuirkUtil.resolve(cameraInfo);
            // Any kind other than 0 or 1 returns a newly constructed CameraStateStore.
            default:
                ConfigHolder configHolder2 = owner.configHolder;
                CameraStateStore stateStore = new CameraStateStore();
                String paramsValue = configHolder2.params.value;
                return stateStore;
        }
    }
}
