/*
 * When a registered remote callback dies, removes the Integer cookie it was registered with from
 * the service's b.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class InvalidationCallbackList extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public InvalidationCallbackList(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object obj) {
        // Calling getClass on a null argument throws NullPointerException before anything is
        // removed.
        iInterface.getClass();
        obj.getClass();
        this.service.b.remove((Integer) obj);
    }
}
