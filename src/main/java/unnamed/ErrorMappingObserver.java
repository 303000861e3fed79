/*
 * Observer that passes completion straight downstream and, on its first error, subscribes itself
 * to a fallback Completable obtained from that error, so the fallback's outcome reaches the same
 * downstream. The observer is itself the AtomicReference that DisposableState uses to hold the
 * current upstream Disposable.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import java.util.concurrent.atomic.AtomicReference;

/** On the first error, subscribes itself to the source returned by the error mapper. */
public final class ErrorMappingObserver extends AtomicReference
    implements Observer, Disposable {
  public boolean done;
  public final Observer downstream;

  public ErrorMappingObserver(Observer downstream, Logger3 errorMapper) {
    this.downstream = downstream;
  }

  @Override
  public final void onSubscribe(Disposable onSubscribe) {
    DisposableState.replace(this, onSubscribe);
  }

  @Override
  public final void dispose() {
    DisposableState.dispose(this);
  }

  @Override
  public final void onComplete() {
    downstream.onComplete();
  }

  @Override
  public final void onError(Throwable t) {
    if (done) {
      downstream.onError(t);
      return;
    }
    // Set before subscribing to the fallback, so a second error goes straight downstream instead
    // of being mapped again.
    done = true;

    CompletableSource source;
    try {
      source = InAppMessageStreamManager.z(t);
      RouteFormatter.requireNonNull(
          source, "The errorMapper returned a null CompletableSource");
    } catch (Throwable t2) {
      LocationPermissionUtil.throwIfFatal(t2);

      // Both the original error and the mapping failure reach downstream together.
      downstream.onError(new CompositeException(t, t2));
      return;
    }

    Completable combined = (Completable) source;
    combined.subscribe(this);
  }

}
