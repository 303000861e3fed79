/*
 * Receives window layout updates for one activity, converts each into a WindowLayoutState, caches
 * it and forwards it to every registered listener. One ReentrantLock guards both the cache and the
 * listener set, so a listener registered at any point still receives the latest layout, either by
 * replay or by the dispatch loop.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import kotlin.Unit;

public final class WindowLayoutListener implements Consumer {
  public WindowLayoutState layoutInfo;
  public final Activity activity;
  public final ReentrantLock lock;
  /**
   * The LinkedHashSet keeps listeners in registration order and ignores a duplicate add, although
   * addListener still replays the cached layout to that listener.
   */
  public final LinkedHashSet listeners;

  public WindowLayoutListener(Activity activity) {
    this.activity = activity;
    this.lock = new ReentrantLock();
    this.listeners = new LinkedHashSet();
  }

  public final void addListener(DispatchingConsumer listener) {
    ReentrantLock reentrantLock = this.lock;
    reentrantLock.lock();
    try {
      WindowLayoutState currentInfo = this.layoutInfo;
      // a new listener immediately receives the last known layout
      if (currentInfo != null) {
        listener.accept(currentInfo);
      }
      this.listeners.add(listener);
    } finally {
      reentrantLock.unlock();
    }
  }

  @Override // java.util.function.Consumer
  public final void accept(Object obj) {
    WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
    ReentrantLock reentrantLock = this.lock;
    reentrantLock.lock();
    try {
      // The cache is replaced before dispatch, so listeners that register later are replayed this
      // layout.
      this.layoutInfo = LayoutInfoConverter.convert(this.activity, windowLayoutInfo);
      Iterator it = this.listeners.iterator();
      while (it.hasNext()) {
        ((MultiWindowModeListener) it.next()).accept(this.layoutInfo);
      }
      Unit unit = Unit.INSTANCE;
    } finally {
      reentrantLock.unlock();
    }
  }
}
