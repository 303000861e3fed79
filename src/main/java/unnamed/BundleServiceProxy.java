/*
 * Client-side Binder proxy for BundleEventService: sendBundle marshals an int and an optional
 * Bundle into a Parcel and sends them to remote as transaction code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleServiceProxy implements BundleEventService
{
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void sendBundle(final int n, final Bundle bundle) throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(BundleEventService.DESCRIPTOR);
            parcel.writeInt(n);
            // A 1 or 0 marker comes before the Bundle so the receiver can tell a null Bundle from
            // a present one.
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            }
            else {
                parcel.writeInt(0);
            }
            // Flag 1 is FLAG_ONEWAY, so no reply Parcel is passed.
            this.remote.transact(1, parcel, (Parcel)null, 1);
        }
        finally {
            parcel.recycle();
        }
    }
}
