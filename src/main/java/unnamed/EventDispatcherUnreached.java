package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

// Kinds/members of EventDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, media3's MediaSourceEventListener.EventDispatcher: only media3 copies outside the group (BaseMediaSource, SessionManager, DrmProviderImpl, DispatchConsumer) use it; CacheKey, ConsentEntry and ConsentSink are in no file and media3 is not on the class path.)
final class EventDispatcherUnreached {
  public final CopyOnWriteArrayList listeners;
  public final int eventType;
  public final CacheKey owner;

  public EventDispatcherUnreached(CopyOnWriteArrayList listeners, int eventType, CacheKey owner) {
    this.listeners = listeners;
    this.eventType = eventType;
    this.owner = owner;
  }

  /**
   * The copy-on-write iterator walks a snapshot, so listeners added or removed during dispatch do
   * not affect this pass. Each entry runs on its own handler.
   */
  public void dispatch(final ApiResponseListener event) {
    Iterator iter = this.listeners.iterator();

    while(iter.hasNext()) {
      ConsentEntry entry = (ConsentEntry)iter.next();
      final ConsentSink listener = entry.sink;
      BinarySearch.execute(entry.handler, new TaskRunner3(event,listener, (byte) 16));
    }

  }
}
