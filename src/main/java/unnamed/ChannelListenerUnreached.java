// Kinds/members of ChannelListener that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

public final class ChannelListenerUnreached extends LocationPermissionUtil {
   public final RequestManager channel;
   public final ChildLbHelper options;
   public final CameraLog resolver;

   public ChannelListenerUnreached(RequestManager channel, ChildLbHelper options, RetryingResolverOwner resolver) {
      this.channel = channel;
      this.options = options;
      AppUtils3.checkNotNull(resolver, "resolver");
      this.resolver = resolver;
   }

   @Override
   public final void onError(Status status) {
      // Error callbacks must carry a non-OK status. The check runs on the calling thread, before
      // any hand-off.
      AppUtils3.checkMessage(!status.isOk(), "the error status must not be OK");
      // Both callbacks pass their work to the channel's executor instead of running it on the
      // caller's thread.
      this.channel.executor.execute(new FutureListener((byte)29, this, status, false));
   }

   @Override
   public final void onResult(ResolutionResult result) {
      this.channel.executor.execute(new TaggedRunnable(this, result, (byte)0));
   }
}
