/*
 * Two callbacks that drive an owning stream session. One requests a new future from the session's
 * delegate; the other moves the session into the STREAMING state.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class StreamingCallback implements FutureMapper, Transform {
   public final StreamSession owner;

   public StreamingCallback(StreamSession owner) {
      this.owner = owner;
   }

   public final ListenableFuture apply(Void unused) {
      return this.owner.delegate.requestFuture();
   }

   public final Void applyStreaming(Void unused) {
      this.owner.setState(StreamingState.STREAMING);
      return null;
   }
}
