package unnamed;

import android.os.IBinder;

/**
 * Binder proxy for remote service interface.
 */
public final class ServiceProxy extends RemoteProxyBase implements ServiceInterface {
   /**
    * Hands the binder and interface descriptor to the base proxy.
    */
   public ServiceProxy(IBinder binder, String descriptor) {
      super(binder, descriptor);
   }
}
