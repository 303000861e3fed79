/*
 * Runnable that forwards a Bundle to the service held by HpoaClient's connector. Kind 0 sends it
 * with transaction code 2 (show), and any other kind uses code 3 (endSession). If the service is
 * null, the call is skipped without notice. A RemoteException is logged and swallowed.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

public final class HpoaCallRunnable implements Runnable {
    /**
     * Picks the transaction code in run: 0 gives code 2, and anything else gives code 3.
     */
    public final byte kind;
    public final Bundle bundle;
    public final HpoaClient client;

    public HpoaCallRunnable(HpoaClient client, Bundle bundle, byte kind) {
        this.kind = kind;
        this.client = client;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    ServiceConnector connector = this.client.connector;
                    // A null connector raises NullPointerException, which the RemoteException
                    // handler does not catch, so it propagates out of run.
                    if (connector == null) {
                        throw null;
                    }
                    HpoaService service = (HpoaService) (IInterface) connector.service;
                    // When the service is null, nothing is sent and no error is reported.
                    if (service != null) {
                        zza proxy = (HpoaServiceProxy) service;
                        Parcel parcel = proxy.zza();
                        // The bundle is written via zzc.zzc into the parcel from zza, and that
                        // parcel goes to zzb together with the code.
                        zzc.zzc(parcel, this.bundle);
                        // Transaction 2: show
                        proxy.zzb(2, parcel);
                    }
                    return;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e);
                    return;
                }
            default:
                try {
                    ServiceConnector connector = this.client.connector;
                    if (connector == null) {
                        throw null;
                    }
                    HpoaService service = (HpoaService) (IInterface) connector.service;
                    if (service != null) {
                        zza proxy = (HpoaServiceProxy) service;
                        Parcel parcel = proxy.zza();
                        zzc.zzc(parcel, this.bundle);
                        // Transaction 3: endSession
                        proxy.zzb(3, parcel);
                    }
                    return;
                } catch (RemoteException e2) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.endSession", e2);
                    return;
                }
        }
    }
}
