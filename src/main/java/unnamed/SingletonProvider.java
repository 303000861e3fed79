/*
 * Wraps a supplier so its value is computed at most once and then cached. The sentinel
 * UNINITIALIZED marks an instance that has not been computed yet. The delegate reference is
 * dropped after first use.
 */
package unnamed;

public final class SingletonProvider implements ValueSupplier2 {
   public static final Object UNINITIALIZED = new Object();
   public volatile ValueSupplier2 provider;
   public volatile Object instance;

   public static SingletonProvider wrap(SupplierFactory delegate) {
      // An already wrapped provider is returned as is, so wrapping twice does not add a second
      // layer.
      if((Object)delegate instanceof SingletonProvider) {
         return (SingletonProvider)(Object)delegate;
      }
      SingletonProvider singleton = new SingletonProvider();
      singleton.instance = UNINITIALIZED;
      singleton.provider = delegate;
      return singleton;
   }

   // Double-checked locking: the delegate is asked once, then released.
   @Override
   public final Object get() {
      Object current = this.instance;
      if(current == UNINITIALIZED) {
         synchronized(this) {
            Object result = this.instance;
            if(result == UNINITIALIZED) {
               result = this.provider.get();
               // The lock is reentrant, so if the delegate called get on this same provider,
               // instance may already be set. A different result from that nested call is rejected
               // as a circular dependency.
               Object reentrant = this.instance;
               if(reentrant != UNINITIALIZED && reentrant != result) {
                  StringBuilder message = (new StringBuilder()).append("Scoped provider was invoked recursively returning different results: ");
                  throw new IllegalStateException(message.append(reentrant).append(" & ").append(result).append(". This is likely due to a circular dependency.").toString());
               }

               this.instance = result;
               // With the value cached, the delegate can be released; later calls return from the
               // fast path and never read provider.
               this.provider = null;
            }

            return result;
         }
      } else {
         return current;
      }
   }
}
