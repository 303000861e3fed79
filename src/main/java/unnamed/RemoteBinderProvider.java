/*
 * Abstract source of a TaggedCallbackHandler whose fetch may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public abstract class RemoteBinderProvider {
    public abstract TaggedCallbackHandler getBinder() throws RemoteException;
}
