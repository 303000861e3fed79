/*
 * Forwards each launch call to whatever launcher the shared AtomicReference holds at that moment,
 * so a launcher stored after construction is still used; an empty reference raises an
 * illegal-state error instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackForwarder extends ActivityResultLauncher {
  public CallbackForwarder(AtomicReference atomicReference) {
    this.callbackRef = atomicReference;
  }
  @Override
  public final void launch(Object obj) {
    ActivityResultLauncher activityResultLauncher = (ActivityResultLauncher) this.callbackRef.get();
    if (activityResultLauncher != null) {
      activityResultLauncher.launch(obj);
    } else {
      MultiHandler.throwIllegalState("Operation cannot be started before fragment is in created state");
    }
  }
  public final AtomicReference callbackRef;
}
