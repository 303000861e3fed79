/*
 * Binder interface for delivering invalidation callbacks, each carrying an array of strings.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {

    /**
     * Replacing each '$' with '.' yields androidx.room.IMultiInstanceInvalidationCallback.
     */
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidation(String[] strings) throws RemoteException;
}
