package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;
import com.google.android.material.snackbar.Snackbar$SnackbarLayout;
import java.util.List;

/**
 * The type of SnackbarHandlerCallback that copies com.google.android.material's snackbar handler
 * (BaseTransientBottomBar: what 0 shows, what 1 hides a SnackbarController), moved unchanged out
 * of the class and left out of the build: the served library holds its own code and no app code
 * makes type 0.
 */
public final class SnackbarHandlerCallback implements Handler.Callback {
    public final byte type;

    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = true;
        int offset = 0;
        switch (this.type) {
            case 0: {
                int what = message.what;
                if (what != 0) {
                    if (what != 1) {
                        handled = false;
                    } else {
                        SnackbarController controller = (SnackbarController)message.obj;
                        // arg1 carries the hide event and is passed on to the animation listener.
                        int event = message.arg1;
                        Snackbar$SnackbarLayout layout = controller.view;
                        AccessibilityManager accessibilityManager = controller.accessibilityManager;
                        animate: {
                            // animations are skipped while accessibility services are enabled
                            if (accessibilityManager != null) {
                                // 1 is AccessibilityServiceInfo.FEEDBACK_SPOKEN; a null list also
                                // skips the animation.
                                List<AccessibilityServiceInfo> services = accessibilityManager.getEnabledAccessibilityServiceList(1);
                                if (services == null || !services.isEmpty()) {
                                    break animate;
                                }
                            }
                            // A view that is not VISIBLE is hidden directly, without animating.
                            if (layout.getVisibility() == 0) {
                                if (layout.c == 1) {
                                    // Fades alpha from 1 to 0 over alphaDuration.
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                    valueAnimator.setInterpolator(controller.alphaInterpolator);
                                    valueAnimator.addUpdateListener(new BarAnimatorUpdateListener(controller, (byte)0));
                                    valueAnimator.setDuration(controller.alphaDuration);
                                    valueAnimator.addListener(new BarAnimatorListener(controller, event, (byte)0));
                                    valueAnimator.start();
                                    return handled;
                                }
                                ValueAnimator valueAnimator = new ValueAnimator();
                                View view = controller.view;
                                int height = view.getHeight();
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                // Slides by height plus bottom margin, e.g. 120 px tall with a 16
                                // px margin animates from 0 to 136.
                                valueAnimator.setIntValues(0,
                                        layoutParams instanceof ViewGroup.MarginLayoutParams
                                        ? height + ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin
                                        : height);
                                valueAnimator.setInterpolator(controller.slideInterpolator);
                                valueAnimator.setDuration(controller.slideDuration);
                                valueAnimator.addListener(new BarAnimatorListener(controller, event, (byte)2));
                                valueAnimator.addUpdateListener(new BarAnimatorUpdateListener(controller, (byte)3));
                                valueAnimator.start();
                                return handled;
                            }
                        }
                        // Reached when an animation is skipped; hides the view immediately.
                        controller.hideView();
                    }
                } else {
                    SnackbarController controller = (SnackbarController)message.obj;
                    Snackbar$SnackbarLayout layout = controller.view;
                    ViewGroup viewGroup = controller.targetParent;
                    // The view is attached and set up only on the first show; a view already
                    // attached only runs the show step.
                    if (layout.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        // Only coordinator layout params get the swipe behavior and the callback
                        // to the manager.
                        if (layoutParams instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
                            androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams coordinatorParams = (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)layoutParams;
                            BaseTransientBottomBar$Behavior behavior = new BaseTransientBottomBar$Behavior();
                            BehaviorDelegate delegate = behavior.i;
                            delegate.callback = controller.managerCallback;
                            behavior.b = new DelegatingCallback((byte)11, controller);
                            coordinatorParams.b(behavior);
                            if (controller.getAnchorView() == null) {
                                // 80 is Gravity.BOTTOM, set only when no anchor view is used.
                                coordinatorParams.g = 80;
                            }
                        }
                        layout.j = true;
                        viewGroup.addView(layout);
                        layout.j = false;
                        if (controller.getAnchorView() != null) {
                            int[] anchorLocation = new int[2];
                            controller.getAnchorView().getLocationOnScreen(anchorLocation);
                            int anchorY = anchorLocation[1];
                            int[] parentLocation = new int[2];
                            viewGroup.getLocationOnScreen(parentLocation);
                            int parentY = parentLocation[1];
                            // Distance from the anchor's top to the parent's bottom, e.g. parent
                            // at y 100, 1000 tall, anchor at y 900 gives 200.
                            offset = viewGroup.getHeight() + parentY - anchorY;
                        }
                        controller.anchorOffset = offset;
                        controller.updateMargins();
                        // Kept INVISIBLE until showView runs, so it is not drawn at its resting
                        // place first.
                        layout.setVisibility(4);
                    }
                    if (layout.isLaidOut()) {
                        controller.showView();
                    } else {
                        // Not laid out yet, so showing waits for layout through pendingShow.
                        controller.pendingShow = true;
                    }
                }
                return handled;
            }
        }
        return handled;
    }
}
