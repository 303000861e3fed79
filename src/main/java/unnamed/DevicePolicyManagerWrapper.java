/*
 * Holds a DevicePolicyManager; the getClass call throws NullPointerException at construction if
 * the manager is null.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;

public final class DevicePolicyManagerWrapper {

    public final DevicePolicyManager manager;

    public DevicePolicyManagerWrapper(DevicePolicyManager manager) {
        manager.getClass();
        this.manager = manager;
    }
}
