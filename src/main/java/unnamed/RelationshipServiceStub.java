/*
 * Receives binder transactions for ValidationService and turns codes 2 and 3 into calls on a
 * callback unpacked from the incoming parcel. Each handled call reads its arguments in the
 * sender's write order, invokes the callback, then writes a no-exception marker to the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RelationshipServiceStub extends Binder implements ValidationService {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String interfaceDescriptor = ValidationService.DESCRIPTOR;
        // Only user call codes carry the interface token, so system codes such as
        // INTERFACE_TRANSACTION skip the check. A mismatched token throws SecurityException.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(interfaceDescriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(interfaceDescriptor);
            return true;
        }
        if (code == 2) {
            // Transaction 2: complete(Bundle result)
            ValidationCallback callback = CallbackHolder.asInterface(data.readStrongBinder());
            // An int flag comes before the Bundle: nonzero means a Bundle follows, and zero gives
            // null.
            Bundle bundle = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
            callback.complete(bundle);
            reply.writeNoException();
            return true;
        }
        if (code != 3) {
            // Unknown transaction code: delegate to superclass
            return super.onTransact(code, data, reply, flags);
        }
        // Transaction 3: validate(String targetPackage, Bundle params)
        ValidationCallback callback = CallbackHolder.asInterface(data.readStrongBinder());
        String targetPackage = data.readString();
        Bundle bundle = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
        callback.validate(targetPackage, bundle);
        reply.writeNoException();
        return true;
    }
}
