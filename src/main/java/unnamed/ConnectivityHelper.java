/*
 * Holds the context, configuration and callbacks for connectivity watching, along with two
 * NetworkReceiver instances bound to this helper, one built with true and one with false.
 */
package unnamed;

import android.content.Context;

public final class ConnectivityHelper {
   public final Context context;
   public final ConnectionConfig config;
   public final Callbacks callbacks;
   /**
    * Starts false, since the constructor never assigns it.
    */
   public boolean registered;
   public final NetworkReceiver onReceiver;
   public final NetworkReceiver offReceiver;

   public ConnectivityHelper(Context context, ConnectionConfig config, BoundsPair callbacks) {
      this.context = context;
      this.config = config;
      this.callbacks = callbacks;
      this.onReceiver = new NetworkReceiver(this, true);
      this.offReceiver = new NetworkReceiver(this, false);
   }
}
