/*
 * Animator listener whose byte tag selects its role for a LoopingAnimator. Tag 1 reacts to
 * animation end, and tag 0 reacts to each repeat. Every other event or tag only runs the adapter
 * defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TabAnimatorListener extends AnimatorListenerAdapter {
	public final byte msg;
	public final LoopingAnimator owner;

	public TabAnimatorListener(LoopingAnimator store, byte b) {
		super();
		msg = b;
		owner = store;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		switch (msg) {
			case 1:
				super.onAnimationEnd(animator);
				LoopingAnimator store = owner;
				// The owner is stopped before the end callback runs, so the callback sees a
				// stopped animator.
				store.stopAnimation();
				AnimationEndCallback listener = store.endCallback;
				if (listener != null) {
					listener.onAnimationEnd((AnimationTarget) store.target);
				}
				break;
			default:
				super.onAnimationEnd(animator);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		switch (msg) {
			case 0:
				super.onAnimationRepeat(animator);
				LoopingAnimator store = owner;
				int stepOffset = store.stepOffset;
				int entryCount = store.config.entries.length;
				// Advances four entries per repeat and wraps around; for example, with 10 entries
				// an offset of 8 becomes 2. Zero entries would throw ArithmeticException.
				store.stepOffset = (stepOffset + 4) % entryCount;
				break;
			default:
				super.onAnimationRepeat(animator);
		}
	}
}
