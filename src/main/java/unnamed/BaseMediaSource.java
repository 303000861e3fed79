/*
 * Base media source that tracks registered listeners, enabled listeners, the looper it was first
 * prepared on, and the latest timeline. The first prepareSource call captures the caller's looper
 * and starts internal preparation. Later calls replay any cached timeline. refreshSourceInfo
 * caches a new timeline and passes it to every registered listener. onEnabled and onDisabled fire
 * only when the enabled set moves between empty and non-empty. Removing the last registered
 * listener clears the looper, timeline and dispatcher and calls releaseSourceInternal.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource {
  public MediaEventDispatcher eventDispatcher;
  public Looper looper;
  public Timeline sourceInfo;
  /**
   * These copy-on-write lists let the remove-by-sink loops delete entries during iteration without
   * a ConcurrentModificationException.
   */
  public final EventDispatcher eventDispatcherSet = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
  public final ArrayList sourceListeners = new ArrayList<>(1);
  public final HashSet enabledListeners = new HashSet<>(1);
  public final EventDispatcher drmEventDispatcher = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

  public final void refreshSourceInfo(Timeline timeline) {
    // The timeline is cached before listeners are notified, so a later prepareSource can replay it
    // to new listeners.
    sourceInfo = timeline;
    for (ResultCallback4 listener : (ArrayList<ResultCallback4>) sourceListeners) {
      listener.onResult(this, timeline);
    }
  }

  /**
   * Tears down a period from createPeriod: it closes its streams, cancels loading, queues the
   * release task, drops pending handler work and marks the period released. The argument must be a
   * PlaybackInfo, or the cast throws.
   */
  public void releasePeriod(MediaPeriod mediaPeriod) {
    PlaybackInfo playbackInfo = (PlaybackInfo) mediaPeriod;
    if (playbackInfo.hasStreams) {
      for (StreamHolder streamHolder : playbackInfo.streams) {
        streamHolder.release();
        MultiCallback2 multiCallback2 = streamHolder.closeCallback;
        // Only streams with a close callback get notified, and only those have their callback and
        // source cleared afterwards.
        if (multiCallback2 != null) {
          multiCallback2.handleClose(streamHolder.dispatcher);
          streamHolder.closeCallback = null;
          streamHolder.source = null;
        }
      }
    }

    Callback2 callback2 = playbackInfo.loader;
    ReleaseExecutor executor = (ReleaseExecutor) callback2.executor;
    Canceller canceller = (Canceller) callback2.canceller;
    // A pending load is cancelled before the release task goes to the executor.
    if (canceller != null) {
      canceller.cancel(true);
    }
    executor.execute(new TaskDispatcher((byte) 29, playbackInfo));
    ((DispatchHelper) executor.callback).accept(executor.argument);

    // Passing null removes every pending callback and message on this handler, so no queued work
    // runs against the released period.
    playbackInfo.handler.removeCallbacksAndMessages(null);
    playbackInfo.releaseTask = null;
    playbackInfo.released = true;
  }

  public final void enableListener(ResultCallback4 listener) {
    // Dereferencing looper throws NullPointerException while the source is unprepared, so enabling
    // requires an earlier prepareSource. Adding a listener that is already enabled leaves the set
    // unchanged.
    looper.getClass();
    boolean isEmpty = enabledListeners.isEmpty();
    enabledListeners.add(listener);
    if (isEmpty) {
      onEnabled();
    }
  }

  public final void prepareSource(ResultCallback4 listener, NetworkCountryDetector iLocationResolver, MediaEventDispatcher bandwidthListener) {
    Looper myLooper = Looper.myLooper();
    Looper looper = this.looper;
    // The check passes only when the source is unprepared or when the current thread's looper is
    // the one it was prepared on.
    AppUtils3.checkValid(looper == null || looper == myLooper);

    eventDispatcher = bandwidthListener;
    Timeline timeline = sourceInfo;
    sourceListeners.add(listener);

    // On first preparation the listener goes straight into the enabled set, and onEnabled is not
    // called.
    if (this.looper == null) {
      this.looper = myLooper;
      enabledListeners.add(listener);
      prepareSourceInternal(iLocationResolver);
      return;
    }

    // On later preparations a listener gets a timeline immediately only if one already exists.
    // Otherwise it waits for the next refreshSourceInfo.
    if (timeline != null) {
      enableListener(listener);
      listener.onResult(this, timeline);
    }
  }

  public void onEnabled() {
  }

  public void onDisabled() {
  }

  public final void removeEventListener(ConsentSink consentSink) {
    CopyOnWriteArrayList<ListenerEntry> eventHandlerEntryList = eventDispatcherSet.listeners;
    for (ListenerEntry eventHandlerEntry : eventHandlerEntryList) {
      if (eventHandlerEntry.sink == consentSink) {
        eventHandlerEntryList.remove(eventHandlerEntry);
      }
    }
  }

  public final void removeSourceListener(ResultCallback4 sourceListener) {
    sourceListeners.remove(sourceListener);

    // Removing the final listener resets the source, so it can be prepared again on any looper. If
    // other listeners remain, the removed one is only disabled.
    if (sourceListeners.isEmpty()) {
      looper = null;
      sourceInfo = null;
      eventDispatcher = null;
      enabledListeners.clear();
      releaseSourceInternal();
      return;
    }

    disableListener(sourceListener);
  }

  public final void disableListener(ResultCallback4 sourceListener) {
    boolean wasEmpty = enabledListeners.isEmpty();
    enabledListeners.remove(sourceListener);
    if (!wasEmpty && enabledListeners.isEmpty()) {
      onDisabled();
    }
  }

  public final void removeDrmEventListener(Payload payload) {
    CopyOnWriteArrayList<PayloadHolder> elements = drmEventDispatcher.listeners;
    for (PayloadHolder holder : elements) {
      if (holder.payload == payload) {
        elements.remove(holder);
      }
    }
  }

  public abstract void releaseSourceInternal();

  /**
   * Defaults are a single window and no initial timeline. Subclasses may override both.
   */
  public boolean isSingleWindow() {
    return true;
  }

  public Timeline getSourceInfo() {
    return null;
  }

  public abstract void updateMediaItem(MediaItem mediaItem);

  public abstract void prepareSourceInternal(NetworkCountryDetector iLocationResolver);

  public abstract MediaItem getMediaItem();

  public void onReleased() {
  }

  public abstract MediaPeriod createPeriod(CacheKey cacheKey, Callback2 defaultBandwidthMeter, long startPositionMs);
}
