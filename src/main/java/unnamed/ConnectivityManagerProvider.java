package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

/**
 * get returns the system ConnectivityManager; zza hands the same context to the HSDP service
 * factory.
 */
public final class ConnectivityManagerProvider implements Provider3, zzg {
    public final Context context;

    public ConnectivityManagerProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // The literal "connectivity" is the connectivity service name; the lookup can return null.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    @Override
    public final Object zza() {
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1(this.context);
    }
}
