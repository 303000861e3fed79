/*
 * Transition with two behaviors picked by kind. d and g capture the same values for the start and
 * end scenes: kind 0 records the view's visibility, other kinds record a TextView's horizontal
 * scale. k compares the captured pair and returns an animator only for a change it handles,
 * otherwise null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.Map;

/**
 * A {@link Transition} that either fades in a rail label when it becomes visible
 * or animates the scale of a {@link TextView}, depending on its kind.
 */
public final class VisibilityTransition extends Transition {

	/**
	 * Key for the captured visibility; d, g and k must all use the same key.
	 */
	private static final String PROPNAME_RAIL_LABEL_VISIBILITY =
			"NavigationRailLabelVisibility";

	public final byte kind;

	public VisibilityTransition(byte kind) {
		this.kind = kind;
	}

	@Override
	public final void d(TransitionValues transitionValues) {
		switch (kind) {
			case 0:
				transitionValues.values.put(
						PROPNAME_RAIL_LABEL_VISIBILITY, transitionValues.view.getVisibility());
				break;
			default:
				// Views other than TextView record nothing, so k later returns null for them.
				if (transitionValues.view instanceof TextView) {
					transitionValues.values.put("android:textscale:scale", ((TextView) transitionValues.view).getScaleX());

				}
		}
	}


	@Override
	public final void g(TransitionValues transitionValues) {
		switch (kind) {
			case 0:
				transitionValues.values.put(
						PROPNAME_RAIL_LABEL_VISIBILITY, transitionValues.view.getVisibility());
				break;
			default:
				if (transitionValues.view instanceof TextView) {
					transitionValues.values.put("android:textscale:scale", ((TextView) transitionValues.view).getScaleX());

				}
		}
	}

	@Override
	public final Animator k(
			ViewGroup sceneRoot,
			TransitionValues startValues,
			TransitionValues endValues) {
		switch (kind) {
			case 0:
				if (startValues == null || endValues == null) {
					return null;
				}
				final Map<String, Object> startVals = startValues.values;
				final Map<String, Object> endVals = endValues.values;
				final View railLabel = endValues.view;
				// Either side lacking the key gives no animation.
				if (startVals.get(PROPNAME_RAIL_LABEL_VISIBILITY) == null
						|| endVals.get(PROPNAME_RAIL_LABEL_VISIBILITY) == null) {
					return null;
				}
				// Only GONE to VISIBLE animates; VISIBLE to GONE or INVISIBLE to VISIBLE returns
				// null. The casts unbox the Integer stored by d and g.
				if ((int) startVals.get(PROPNAME_RAIL_LABEL_VISIBILITY) == View.GONE
						&& (int) endVals.get(PROPNAME_RAIL_LABEL_VISIBILITY) == View.VISIBLE) {
					ValueAnimator railLabelAnimator = ValueAnimator.ofFloat(0F, 1F);
					// The 0 to 1 updates go to a listener holding the end scene's view.
					railLabelAnimator.addUpdateListener(
							new ValueUpdateListener((byte) 3, railLabel));
					return railLabelAnimator;
				} else {
					return null;
				}

			default:
				if (startValues == null || endValues == null) {
					return null;
				}
				if (!(startValues.view instanceof TextView)) {
					return null;
				} else {
					if (endValues.view instanceof TextView) {
						TextView textView = (TextView) endValues.view;
						// A scale that was not recorded counts as 1.
						float startScale =
								startValues.values.get("android:textscale:scale") != null
										? (float) startValues.values.get("android:textscale:scale")
										: 1;
						float endScale =
								endValues.values.get("android:textscale:scale") != null
										? (float) endValues.values.get("android:textscale:scale")
										: 1;
						// Equal scales such as 1.0 and 1.0 give no animator; 0.8 to 1.0 animates
						// between them.
						if (startScale != endScale) {
							ValueAnimator scaleAnimator = ValueAnimator.ofFloat(startScale, endScale);
							// The listener receives the end scene's TextView.
							scaleAnimator.addUpdateListener(
									new ScaleUpdateListener((byte) 7, textView));
							return scaleAnimator;
						}

					}
				}
				return null;
		}
	}


}
