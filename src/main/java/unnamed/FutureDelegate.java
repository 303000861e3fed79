/*
 * Forwards a held ListenableFuture's outcome through setFuture. afterDone clears the reference,
 * and pendingToString shows it while it is set.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * When run, completes with the result of the delegate future.
 */
public final class FutureDelegate extends AbstractFutureBase implements Runnable {
   public ListenableFuture delegate;

   @Override
   public final void afterDone() {
      this.delegate = null;
   }

   @Override
   public final String pendingToString() {
      ListenableFuture delegate = this.delegate;
      String description;
      if (delegate != null) {
         description = "delegate=[" + delegate + "]";
      } else {
         description = null;
      }

      return description;
   }

   @Override
   public final void run() {
      ListenableFuture delegate = this.delegate;
      // Running after completion does nothing, because afterDone has already nulled delegate.
      if (delegate != null) {
         this.setFuture(delegate);
      }

   }
}
