/*
 * Base for a Binder callback stub: dispatchTransaction handles only transaction code 2, reading a
 * Bundle out of the incoming parcel and handing it to the subclass's onBundleReceived, and returns
 * false for any other code.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends InterfaceStub {
    public abstract void onBundleReceived(Bundle bundle);

    public BundleCallbackStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (transactionCode) {
            case 2:
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
                ParcelUtils.enforceNoDataAvail(data);
                onBundleReceived(bundle);
                return true;
            default:
                return false;
        }
    }
}
