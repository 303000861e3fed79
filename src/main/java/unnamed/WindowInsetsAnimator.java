/*
 * Turns a window-insets change on a laid-out view into a timed animation that moves from the old
 * insets to the new ones. The constructor seeds lastInsets from the view's root insets, rebuilt
 * for the SDK level (34 and up, 30 and up, or older). onApplyWindowInsets compares each new set
 * with lastInsets and sorts the inset types into grown and shrunk. It then picks an interpolator
 * and a duration and builds a ValueAnimator whose updates go to InsetsUpdateListener. The animator
 * and its bounds go to a pre-draw action. In all paths the raw insets are forwarded onward.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsAnimator implements View.OnApplyWindowInsetsListener {

    public final InsetsAnimationCallback callback;
    /**
     * The baseline that the next change is compared against. It stays null until root insets or a
     * callback supplies one.
     */
    public WindowInsetsCompat2 lastInsets;

    public WindowInsetsAnimator(View view, InsetsAnimationCallback insetsAnimationCallback) {
        WindowInsetsCompat2 windowInsetsCompat2 = null;
        this.callback = insetsAnimationCallback;
        WeakHashMap weakHashMap = ViewPropertyRegistry.viewMap;
        WindowInsetsCompat2 rootInsets = WindowInsetsHelper.getRootInsets(view);
        if (rootInsets != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            windowInsetsCompat2 = (sdkInt >= 34 ? new Impl34(rootInsets) : sdkInt >= 30 ? new Impl30(rootInsets) : new ImplBase(rootInsets)).build();
        }
        this.lastInsets = windowInsetsCompat2;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Before layout there is nothing on screen to animate, so the insets are only recorded and
        // forwarded.
        if (!view.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat2.toWindowInsetsCompat(view, insets);
            return InsetsAnimationImpl.forwardInsets(view, insets);
        }
        WindowInsetsCompat2 newInsets = WindowInsetsCompat2.toWindowInsetsCompat(view, insets);
        InsetsImpl newImpl = newInsets.impl;
        WindowInsetsCompat2 previous = this.lastInsets;
        // Root insets are retried here if the constructor found none. If there are still none, the
        // new insets become the baseline and no animation runs.
        if (previous == null) {
            WeakHashMap weakHashMap = ViewPropertyRegistry.viewMap;
            previous = WindowInsetsHelper.getRootInsets(view);
            this.lastInsets = previous;
        }
        if (previous == null) {
            this.lastInsets = newInsets;
            return InsetsAnimationImpl.forwardInsets(view, insets);
        }
        InsetsAnimationCallback viewCallback = InsetsAnimationImpl.getAnimationCallback(view);
        // If the view's callback already dispatched exactly these insets, they are forwarded
        // without starting a second animation, and lastInsets is left as it was.
        if (viewCallback != null && Objects.equals((WindowInsetsCompat2) viewCallback.dispatchedInsets, newInsets)) {
            return InsetsAnimationImpl.forwardInsets(view, insets);
        }
        // Sort each inset type into growing (shown) or shrinking (hidden)
        int[] shownTypes = new int[1];
        int[] hiddenTypes = new int[1];
        WindowInsetsCompat2 before = this.lastInsets;
        // Type bits run 1, 2, 4 up to 512. grew is 1 when any side got larger, and the next test
        // gives 1 when any side got smaller. A type is marked only when these two results differ.
        // For example, bottom going from 0 to 300 is marked shown. A type that is unchanged, or
        // where left grew while right shrank, is not marked.
        for (int type = 1; type <= 512; type <<= 1) {
            Bounds current = newImpl.getInsets(type);
            Bounds old = before.impl.getInsets(type);
            int left = current.left;
            int bottom = current.bottom;
            int right = current.right;
            int top = current.top;
            int oldLeft = old.left;
            int oldBottom = old.bottom;
            int oldRight = old.right;
            int oldTop = old.top;
            int grew;
            if (left <= oldLeft && top <= oldTop && right <= oldRight && bottom <= oldBottom) {
                grew = 0;
            } else {
                grew = 1;
            }
            if (grew != (left >= oldLeft && top >= oldTop && right >= oldRight && bottom >= oldBottom ? 0 : 1)) {
                if (grew != 0) {
                    shownTypes[0] |= type;
                } else {
                    hiddenTypes[0] |= type;
                }
            }
        }
        int shown = shownTypes[0];
        int hidden = hiddenTypes[0];
        int animatedTypes = shown | hidden;
        // No type changed in a single direction, so the change is applied at once with no
        // animation.
        if (animatedTypes == 0) {
            this.lastInsets = newInsets;
            return InsetsAnimationImpl.forwardInsets(view, insets);
        }
        WindowInsetsCompat2 startInsets = this.lastInsets;
        // Bit 8 picks the IME interpolators, with show checked before hide. If bit 8 is not set,
        // any of bits 1, 2, 4 or 512 (0x207) picks the system-bar interpolators. Otherwise the
        // interpolator is null.
        Interpolator interpolator = (shown & 8) != 0 ? InsetsAnimationImpl.SHOW_IME_INTERPOLATOR
                : (hidden & 8) != 0 ? InsetsAnimationImpl.HIDE_IME_INTERPOLATOR
                : (shown & 0x207) != 0 ? InsetsAnimationImpl.SHOW_SYSTEM_BARS_INTERPOLATOR
                : (hidden & 0x207) != 0 ? InsetsAnimationImpl.HIDE_SYSTEM_BARS_INTERPOLATOR : null;
        // An animation involving bit 8 runs 160 ms; all others run 250 ms.
        InsetsAnimationState animation = new InsetsAnimationState(animatedTypes, interpolator, (animatedTypes & 8) != 0 ? 160L : 250L);
        animation.impl.setFraction(0.0F);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(animation.impl.getDurationMillis());
        Bounds end = newImpl.getInsets(animatedTypes);
        Bounds start = startInsets.impl.getInsets(animatedTypes);
        // lowerBound takes the smaller value per side and upperBound the larger, across the start
        // and end insets of the animated types. For example, bottom going from 0 to 300 gives 0
        // and 300.
        int minLeft = Math.min(end.left, start.left);
        int endTop = end.top;
        int startTop = start.top;
        int minTop = Math.min(endTop, startTop);
        int endRight = end.right;
        int startRight = start.right;
        int minRight = Math.min(endRight, startRight);
        int endBottom = end.bottom;
        int startBottom = start.bottom;
        Bounds lowerBound = Bounds.create(minLeft, minTop, minRight, Math.min(endBottom, startBottom));
        Bounds upperBound = Bounds.create(Math.max(end.left, start.left), Math.max(endTop, startTop), Math.max(endRight, startRight), Math.max(endBottom, startBottom));
        BoundsPair bounds = new BoundsPair((byte) 23, lowerBound, upperBound, false);
        // Listeners are told about the upcoming change, with the end insets, before the animator
        // gets its update and end listeners.
        InsetsAnimationImpl.dispatchOnPrepare(view, animation, newInsets, false);
        animator.addUpdateListener(new InsetsUpdateListener(animation, newInsets, startInsets, animatedTypes, view));
        animator.addListener(new AnimationEndListener(animation, view, (byte) 6));
        PreDrawHelper.runOnPreDraw(view, new DeferredAction(view, animation, bounds, animator, (byte) 6, false));
        // lastInsets moves to the end state now. A change that arrives mid-animation is therefore
        // compared with the target insets, not with the in-between ones.
        this.lastInsets = newInsets;
        return InsetsAnimationImpl.forwardInsets(view, insets);
    }
}
