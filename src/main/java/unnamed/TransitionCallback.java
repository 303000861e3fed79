/*
 * Callback for androidx transitions whose default onTransitionStart and onTransitionEnd forward to
 * onStart and onEnd, so implementers supply those and the other methods.
 */
package unnamed;

import androidx.transition.Transition;

public interface TransitionCallback {
  void onStart(Transition transition);

  void onEnd(Transition transition);

  void onResume(Transition transition);

  void onTransitionPause();

  void onTransitionCancel();

  default void onTransitionStart(Transition transition) {
    this.onStart(transition);
  }

  default void onTransitionEnd(Transition transition) {
    this.onEnd(transition);
  }
}
