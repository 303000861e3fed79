/*
 * Client-side Binder proxy for a tabs service: each method packs its arguments into a request
 * Parcel, sends one transaction through remote with a fixed code, and reads back an int result.
 * All five calls keep the same order: write the TabsService descriptor token, then the arguments,
 * then transact, then call readException so that a failure reported in the reply is rethrown here,
 * and only then read the result. Both Parcels come from the pool and are recycled in finally, even
 * when transact or readException throws.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderProxy implements TabsService {
    /**
     * Binder of the remote service. It must be set before any call, since every method transacts
     * on it, and asBinder returns it unchanged.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean mayLaunchUrl(
        RemoteCallback callback,
        Uri urlToLaunch,
        Bundle options
    ) throws RemoteException {
        boolean mustCall = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken(TabsService.DESCRIPTOR);
            parcel.writeStrongInterface(callback);
            CursorUtils.writeNullableParcelable(parcel, urlToLaunch, 0);
            CursorUtils.writeNullableParcelable(parcel, options, 0);

            // Code 11 and the order of the written arguments must match what the receiving side
            // reads for this transaction. Flag 0 makes the call wait for the reply.
            this.remote.transact(11, parcel, parcel1, 0);
            parcel1.readException();
            int n = parcel1.readInt();
            // Any nonzero reply maps to true, so a reply of 2 reads as true just like 1.
            if (n != 0) {
                mustCall = true;
            }
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return mustCall;
    }

    @Override
    public final int postMessage(
        RemoteCallback callback,
        String bufferSize,
        Bundle noFallback
    ) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        int bufArray;
        try {
            parcel.writeInterfaceToken(TabsService.DESCRIPTOR);
            parcel.writeStrongInterface(callback);
            parcel.writeString(bufferSize);
            CursorUtils.writeNullableParcelable(parcel, noFallback, 0);

            // Code 8. Unlike the boolean calls, the raw int is returned exactly as read.
            this.remote.transact(8, parcel, parcel1, 0);
            parcel1.readException();
            bufArray = parcel1.readInt();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return bufArray;
    }

    @Override
    public final boolean newSession(CallbackHolder callbackHolder) throws RemoteException {
        boolean mayStampHeader = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken(TabsService.DESCRIPTOR);
            parcel.writeStrongInterface(callbackHolder);

            this.remote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
            int flagVal = parcel1.readInt();
            if (flagVal != 0) {
                mayStampHeader = true;
            }
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return mayStampHeader;
    }

    @Override
    public final boolean validateUri(RemoteCallback callback, Uri uri)
        throws RemoteException {
        boolean mustCall = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken(TabsService.DESCRIPTOR);
            parcel.writeStrongInterface(callback);
            CursorUtils.writeNullableParcelable(parcel, uri, 0);

            this.remote.transact(7, parcel, parcel1, 0);
            parcel1.readException();
            int n = parcel1.readInt();
            if (n != 0) {
                mustCall = true;
            }
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return mustCall;
    }

    @Override
    public final boolean warmup() throws RemoteException {
        boolean mergeBlocks = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken(TabsService.DESCRIPTOR);
            // warmup always sends the fixed long 0 after the token, with no value from the caller.
            parcel.writeLong(0L);

            this.remote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
            int n = parcel1.readInt();
            if (n != 0) {
                mergeBlocks = true;
            }
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return mergeBlocks;
    }
}
