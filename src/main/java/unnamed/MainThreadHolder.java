/*
 * Caches the main thread and a Handler bound to the main looper in static fields, set once when
 * the class is first initialized. A null main thread makes initialization fail with
 * NullPointerException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
  public static final Thread mainThread;
  public static final Handler mainHandler;

  static {
    Thread localMainThread = Looper.getMainLooper().getThread();
    if (localMainThread == null) {
      throw new NullPointerException();
    }
    mainThread = localMainThread;
    mainHandler = new Handler(Looper.getMainLooper());
  }
}
