/*
 * Subscribes a downstream emitter in one of two ways, chosen by kind. Kind 0 executes a TaskSource
 * with a SourceObserver that wraps the emitter and a Mapper. Other kinds treat sources as an
 * array. A single source is subscribed through an ObserverWrapper. Any other count shares one
 * CombinedObserver, which is handed to the emitter before any source is subscribed, and its inner
 * observers are subscribed in array order with the ZipFunction as argument.
 */
package unnamed;

public final class MergeObservable extends Observable {
   public final Object sources;
   public final Object argument;
   public final byte kind;

   public MergeObservable(Object sources, Object argument, byte kind) {
      this.kind = kind;
      this.sources = sources;
      this.argument = argument;
   }

   @Override
   public final void subscribeActual(SingleEmitterCallback emitter) {
      byte kind = this.kind;
      Object argument = this.argument;
      Object sources = this.sources;

      switch (kind) {
         case 0:
            ((TaskSource) sources).execute(new SourceObserver(emitter, (Mapper) argument, (byte) 1));
            return;

         default:
            SourceObservable[] sourceArray = (SourceObservable[]) sources;
            int count = sourceArray.length;
            // An empty array also takes this branch; with count 0 the loop subscribes nothing.
            if (count != 1) {
               CombinedObserver combined = new CombinedObserver(emitter, count, (ZipFunction) argument);
               emitter.onSubscribe(combined);

               // Subscribing stops once the combined counter reaches 0, as it does after a null
               // source is found.
               for (int i = 0; i < count && combined.get() > 0; ++i) {
                  SourceObservable source = sourceArray[i];
                  if (source == null) {
                     NullPointerException error = new NullPointerException("One of the sources is null");
                     // getAndSet(0) lets an error reach downstream only if the combined observer
                     // had not already ended; otherwise the error goes to the undeliverable-error
                     // handler.
                     if (combined.getAndSet(0) > 0) {
                        combined.disposeAt(i);
                        combined.downstream.onError(error);
                     } else {
                        AppUtils2.onUndeliverableError(error);
                     }

                     return;
                  }

                  InnerObserver inner = combined.inners[i];
                  ((Observable) source).subscribe(inner);
               }
            } else {
               ObserverWrapper wrapper = new ObserverWrapper(emitter, new TaggedAdapter((byte) 22, this), (byte) 1);
               ((Observable) sourceArray[0]).subscribe(wrapper);
            }
      }
   }
}
