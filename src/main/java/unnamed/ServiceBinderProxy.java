/*
 * Wraps a binder and its interface descriptor, passing both straight to the zza parent
 * constructor.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.internal.playcore_hsdp.zza;

public final class ServiceBinderProxy extends zza implements ServiceInterface {
    public ServiceBinderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
