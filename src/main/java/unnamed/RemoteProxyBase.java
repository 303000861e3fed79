/*
 * Base for proxies that hold a remote IBinder and its descriptor and send one-way calls through
 * transactAndRecycle.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel is used. The
     * data parcel is recycled even when transact throws, so callers must not touch it afterwards.
     */
    public final void transactAndRecycle(int code, Parcel data) throws RemoteException {
        try {
            this.binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
