package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * One back callback for several targets. type picks the action, and target must be of the matching
 * class or the cast throws.
 */
public final class BackCallbackDispatcher implements OnBackInvokedCallback {
  public final byte type;
  public final Object target;

  public BackCallbackDispatcher(byte type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onBackInvoked() {
    byte type = this.type;
    Object target = this.target;
    switch (type) {
      // Any other type runs target as a Runnable.
      default:
          ((Runnable)target).run();
  }
  }
}
