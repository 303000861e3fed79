/*
 * Forwards non-null values downstream unless cancelled, then lowers the outstanding request count
 * by one. A null value is turned into an onError call.
 */
package unnamed;

public final class NullCheckingSubscriber extends SubscriberBase {
  public NullCheckingSubscriber(Subscriber subscriber) {
    super(subscriber);
  }

  @Override
  public final void onNext(Object t) {
    if (cancelled.isCancelled()) {
      return;
    }
    if (t != null) {
      downstream.onNext(t);
      long l;
      do {
        l = get();
        // A count of zero is left unchanged. The compareAndSet loop retries if another thread
        // changed the count in between.
        if (l == 0) {
          return;
        }
      } while (!compareAndSet(l, l - 1));
    } else {
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
    }
  }
}
