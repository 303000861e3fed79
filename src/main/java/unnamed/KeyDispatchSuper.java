/*
 * One method: takes a KeyEvent and returns a boolean result.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyDispatchSuper {
    boolean superDispatchKeyEvent(KeyEvent event);
}
