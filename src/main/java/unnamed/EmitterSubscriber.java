/*
 * Delivers values to one downstream observer on behalf of a parent that holds several subscribers,
 * and turns completion and error markers into the matching terminal calls. emitNext synchronizes
 * on this subscriber and checks emitting: set means the value is queued into a linked chunk list,
 * clear means it is delivered directly. dispose on a subscriber that is not yet cancelled marks it
 * cancelled and removes it from the parent.
 */
package unnamed;

public final class EmitterSubscriber implements Disposable, ValuePredicate {
  public final Downstream downstream;
  public final EmitterParent parent;
  public boolean drained;
  public boolean emitting;
  public boolean missed;
  public long index;
  public ListHolder2 queue;
  public volatile boolean cancelled;

  public final void emitNext(long expectedIndex, Object value) {
    if (this.cancelled) {
      return;
    }

    // Until drained is set, values whose index equals the recorded index are dropped. While
    // emitting is true, values are queued instead of delivered.
    if (!this.drained) {
      synchronized (this) {
        if (this.cancelled) return;
        if (this.index == expectedIndex) return;

        if (this.emitting) {
          ListHolder2 queue = this.queue;
          if (queue == null) {
            queue = new ListHolder2((byte) 1);
            this.queue = queue;
          }

          int size = queue.size;
          // Each chunk holds four values plus a link. When a chunk is full, slot 4 points to a new
          // five-slot array and writing restarts at index 0.
          if (size == 4) {
            Object[] newList = new Object[5];
            Object[] first = (Object[]) queue.buffer;
            first[4] = newList;
            queue.buffer = newList;
            size = 0;
          }

          Object[] first = (Object[]) queue.buffer;
          first[size] = value;
          queue.size = size + 1;
          return;
        }

        this.missed = true;
      }

      this.drained = true;
    }

    this.test(value);
  }

  @Override
  public final boolean test(Object value) {
    if (this.cancelled) {
      return true;
    }

    if (value == Notifications.COMPLETE) {
      this.downstream.onComplete();
      return true;
    }

    if (value instanceof ErrorNotification) {
      this.downstream.onError(((ErrorNotification) value).error);
      return true;
    }

    this.downstream.onNext(value);
    return false;
  }

  public EmitterSubscriber(Downstream downstream, EmitterParent parent) {
    this.downstream = downstream;
    this.parent = parent;
  }

  @Override
  public final void dispose() {
    if (!this.cancelled) {
      this.cancelled = true;
      this.parent.remove(this);
    }
  }
}
