package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.Transition;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;

/*
 * Library copies moved out of TypedAnimatorListener, unchanged: every kind, in
 * onAnimationCancel/End/Repeat/Start: Material's exposed-dropdown end-icon fade (kind 4, made only
 * by DropDownControllerLibraryCopies), androidx.appcompat's
 * ActionBarOverlayLayout, androidx.transition, Material Components' side/bottom sheet behaviors,
 * FAB, focus ring, back-container helper, expandable transformation and linear indeterminate
 * progress animators (kind 9, made by LinearIndeterminateAnimator, itself a Material copy), and
 * the animator-set listener helpers they use. Those libraries are on the class path whole and no
 * app code makes these kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class TypedAnimatorListenerLibraryCopies extends AnimatorListenerAdapter
{
    public final Object target;
    public final byte kind;

    public TypedAnimatorListenerLibraryCopies(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        switch (this.kind) {
            case 6: {
                ((AnimatorStateListener)this.target).handleCancel();
                return;
            }
            // Cancel and end both clear v and i for kind 0, so either way of stopping leaves the
            // same state.
            case 0: {
                final ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                actionBarOverlayLayout.v = null;
                actionBarOverlayLayout.i = false;
                return;
            }
            // Cancel sets k to 1.0 and redraws.
            case 8: {
                super.onAnimationCancel(animator);
                final FocusRingDrawable focusRingDrawable = (FocusRingDrawable)this.target;
                focusRingDrawable.k = 1.0f;
                focusRingDrawable.invalidateSelf();
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            case 0: {
                final ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                actionBarOverlayLayout.v = null;
                actionBarOverlayLayout.i = false;
                return;
            }
            case 14: {
                ((Transition)this.target).m();
                // Detaches itself after m(), so it fires once per registration.
                animator.removeListener((Animator.AnimatorListener)this);
                return;
            }
            case 13: {
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior)this.target;
                // Settles the sheet at state 5. A layout is only requested while the referenced
                // view is still alive.
                sideSheetBehavior.x(5);
                final Reference p = sideSheetBehavior.p;
                if (p != null && p.get() != null) {
                    ((View)sideSheetBehavior.p.get()).requestLayout();
                }
                return;
            }
            case 12: {
                final View view = (View)this.target;
                if (view != null) {
                    // 0 is View.VISIBLE. A null target is ignored.
                    view.setVisibility(0);
                }
                return;
            }
            case 11: {
                final BottomContainerBackHelper bottomContainerBackHelper = (BottomContainerBackHelper)this.target;
                // Translation and back progress both return to 0 when the animation ends.
                bottomContainerBackHelper.container.setTranslationY(0.0f);
                bottomContainerBackHelper.updateBackProgress(0.0f);
                return;
            }
            case 7: {
                final FabAnimationHelper fabAnimationHelper = (FabAnimationHelper)this.target;
                // animState is 2 from start and 0 at end. currentAnimator only holds the animator
                // while it runs.
                fabAnimationHelper.animState = 0;
                fabAnimationHelper.currentAnimator = null;
                return;
            }
            case 6: {
                ((AnimatorStateListener)this.target).handleEnd();
                return;
            }
            case 5: {
                ((ExpandableTransformationBehavior)this.target).b = null;
                return;
            }
            case 4: {
                final DropDownController dropDownController = (DropDownController)this.target;
                // update() runs before followUpAnimator starts, chaining the second animation onto
                // the first.
                dropDownController.update();
                dropDownController.followUpAnimator.start();
                return;
            }
            case 3: {
                final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)this.target;
                bottomSheetBehavior.P(5);
                final Reference y = bottomSheetBehavior.Y;
                if (y != null && y.get() != null) {
                    ((View)bottomSheetBehavior.Y.get()).requestLayout();
                }
                return;
            }
            case 2: {
                final PendingAnimationGroup group = (PendingAnimationGroup)this.target;
                // End listeners fire only when the last pending animator ends. running becomes
                // false only after they have run.
                if (--group.pendingCount == 0) {
                    for (final CompletionListener listener : (ArrayList<CompletionListener>)group.endListeners) {
                        listener.onComplete();
                    }
                    group.running = false;
                }
                return;
            }
            case 1: {
                final ListenedAnimation owner = (ListenedAnimation)this.target;
                // Iterates a copy so listeners can unregister during the callback without a
                // ConcurrentModificationException.
                final ArrayList list = new ArrayList<>(owner.listeners);
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((AnimationEventListener)list.get(i)).onAnimationEnded(owner);
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
        switch (this.kind) {
            case 10: {
                super.onAnimationRepeat(animator);
                final RepeatCounter repeatCounter = (RepeatCounter)this.target;
                // Pre-incremented, so the first repeat reports 1.
                repeatCounter.listener.onRepeat(++repeatCounter.repeatCount);
                return;
            }
            case 9: {
                super.onAnimationRepeat(animator);
                final LinearIndeterminateAnimator linearIndeterminateAnimator = (LinearIndeterminateAnimator)this.target;
                // Cycles through the colors: with 3 colors the index goes 0, 1, 2, 0.
                // indicatorColors must not be empty, or the modulo throws ArithmeticException.
                linearIndeterminateAnimator.segmentIndex = (linearIndeterminateAnimator.segmentIndex + 1) % linearIndeterminateAnimator.spec.indicatorColors.length;
                linearIndeterminateAnimator.started = true;
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        switch (this.kind) {
            case 7: {
                final FabAnimationHelper fabAnimationHelper = (FabAnimationHelper)this.target;
                fabAnimationHelper.fabView.setVisibilityInternal(0, false);
                fabAnimationHelper.animState = 2;
                fabAnimationHelper.currentAnimator = animator;
                return;
            }
            case 6: {
                ((AnimatorStateListener)this.target).handleStart(animator);
                return;
            }
            case 1: {
                final ListenedAnimation owner = (ListenedAnimation)this.target;
                // Copied for the same reason as in onAnimationEnd.
                final ArrayList list = new ArrayList<>(owner.listeners);
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((AnimationEventListener)list.get(i)).onAnimationStarted(owner);
                }
                return;
            }
        }
    }

}
