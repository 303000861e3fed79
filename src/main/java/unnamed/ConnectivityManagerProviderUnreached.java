package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

// Kinds/members of ConnectivityManagerProvider that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: no file makes one; only LazyValueHolderUnreached named it. Provider3 and zzg roles of Play services internals.)
/**
 * get returns the system ConnectivityManager; zza hands the same context to the HSDP service
 * factory.
 */
final class ConnectivityManagerProviderUnreached implements Provider3, zzg {
    public final Context context;

    public ConnectivityManagerProviderUnreached(Context context) {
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
