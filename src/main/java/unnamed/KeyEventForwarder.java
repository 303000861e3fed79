/*
 * Implements KeyDispatchSuper by passing each key event to the dialog's dispatchKey and returning
 * that boolean unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyDispatchSuper {
    public final DismissableDialog delegate;

    public KeyEventForwarder(DismissableDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKey(event);
    }
}
