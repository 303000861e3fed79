/*
 * Drives an end icon that opens and closes the drop-down list of an AutoCompleteTextView inside a
 * text input layout. setUp builds the fade animators and fetches the AccessibilityManager, and
 * onEditTextAttached wires touch and dismiss listeners onto the field; both must run before the
 * edit-text and accessibility callbacks, which use dropDown and accessibilityManager without null
 * checks. toggleDropDown keeps isOpen in step with the popup, and pendingTouch with lastTouchTime
 * lets it skip one toggle that arrives within 300 ms after one started by an accessibility event.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import jp.co.evvetro.ppsdk.geo.R;

/*
 * Library copy moved unchanged out of the build: Material Components' exposed-dropdown end-icon
 * delegate (DropdownMenuEndIconDelegate: the AutoCompleteTextView popup toggle, its fade animators,
 * touch-exploration and accessibility handling). material 1.14 is on the class path whole and no
 * file makes a DropDownController, so no app code needs it.
 */
final class DropDownControllerLibraryCopies extends EndIconBehavior {
    /**
     * Null until onEditTextAttached accepts an AutoCompleteTextView; tearDown checks for null,
     * most other methods do not.
     */
    public AutoCompleteTextView dropDown;
    public AccessibilityManager accessibilityManager;
    public final ActionClickListener2 clickListener = new ActionClickListener2((byte) 22, this);
    public final FocusListener focusListener = new FocusListener((byte) 2, this);
    public final TouchExplorationListener2 touchListener = new TouchExplorationListener2(this);
    public boolean touchHandled;
    public boolean isOpen;
    public boolean pendingTouch;
    public final TimeInterpolator interpolator;
    public final int showDuration;
    public final int hideDuration;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /**
     * Long.MAX_VALUE makes the first elapsed-time check in toggleDropDown negative, so no toggle
     * is skipped before an accessibility event has stored a real time.
     */
    public long lastTouchTime = Long.MAX_VALUE;

    public DropDownControllerLibraryCopies(EndIconLayout endIconLayout) {
        super(endIconLayout);
        // Both durations read the same theme attribute, passing 67 for showing and 50 for hiding.
        this.showDuration = AppUtils2.getThemeInt(endIconLayout.getContext(), R.attr.motionDurationShort3, 67);
        this.hideDuration = AppUtils2.getThemeInt(endIconLayout.getContext(), R.attr.motionDurationShort3, 50);
        this.interpolator = TrafficInfoRepository.resolveMotionEasing(endIconLayout.getContext(), R.attr.motionEasingLinearInterpolator, MathUtils.LINEAR_INTERPOLATOR);
    }

    @Override
    public final void afterEditTextChanged() {
        // With touch exploration on, the popup is closed after a text change when
        // Checks.isEditable passes and the end icon lacks focus.
        if (this.accessibilityManager.isTouchExplorationEnabled() && Checks.isEditable(this.dropDown) && !endIconView.hasFocus()) {
            this.dropDown.dismissDropDown();
        }
        // Posted rather than run now, so RunnableTask executes on a later pass of the view's
        // message queue.
        this.dropDown.post(new RunnableTask((byte) 0, this));
    }

    @Override
    public final int getContentDescriptionResId() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public final int getIconDrawableResId() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationStateChangeListener() {
        return this.touchListener;
    }

    @Override
    public final boolean supportsBoxBackgroundMode(int n) {
        // Accepts every box background mode except 0.
        return n != 0;
    }

    @Override
    public final boolean isIconActivated() {
        return this.isOpen;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        if (editText instanceof AutoCompleteTextView) {
            this.dropDown = (AutoCompleteTextView) editText;
            this.dropDown.setOnTouchListener(new TouchActionListener((byte) 4, this));
            this.dropDown.setOnDismissListener(new AutocompleteDismissListener(this));
            this.dropDown.setThreshold(0);
            TextInputLayout a = this.textInputLayout;
            EndIconLayout c = a.c;
            CheckableImageButton checkableImageButton = c.iconView;
            checkableImageButton.setImageDrawable(null);
            c.updateIconVisibility();
            AnimationUtils2.applyIconTint(c.textInputLayout, checkableImageButton, c.iconTintList, c.iconTintMode);
            // An input type of 0 means no keyboard input; under touch exploration the end icon is
            // then marked not important for accessibility (value 2).
            if (editText.getInputType() == 0 && this.accessibilityManager.isTouchExplorationEnabled()) {
                endIconView.setImportantForAccessibility(2);
            }
            a.c.setIconCheckable(true);
            return;
        }
        IllegalStateReporter.throwIllegalState("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo a = nodeInfo.info;
        // A field that fails Checks.isEditable is reported to accessibility services as a Spinner,
        // and any showing hint text is removed from the node.
        if (!Checks.isEditable(this.dropDown)) nodeInfo.setClassName(Spinner.class.getName());
        if (a.isShowingHintText()) a.setHintText(null);
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (this.accessibilityManager.isEnabled() && !Checks.isEditable(this.dropDown)) {
            // Event type 32768 (accessibility focus) or 8 (view focus) counts only if isOpen says
            // open while the popup is not showing; type 1 (click) always counts. Each counted
            // event toggles and stamps the time, so a following toggle within 300 ms is skipped.
            boolean a = accessibilityEvent.getEventType() == 32768 || accessibilityEvent.getEventType() == 8 ? this.isOpen && !this.dropDown.isPopupShowing() : false;
            if (accessibilityEvent.getEventType() == 1 || a) {
                this.toggleDropDown();
                this.pendingTouch = true;
                this.lastTouchTime = SystemClock.uptimeMillis();
            }
        }
    }

    @Override
    public final void setUp() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0F, 1.0F);
        ofFloat.setInterpolator(this.interpolator);
        ofFloat.setDuration(this.showDuration);
        ofFloat.addUpdateListener(new TypedUpdateListener((byte) 2, this));
        this.showAnimator = ofFloat;
        ValueAnimator ofFloat1 = ValueAnimator.ofFloat(1.0F, 0.0F);
        ofFloat1.setInterpolator(this.interpolator);
        ofFloat1.setDuration(this.hideDuration);
        ofFloat1.addUpdateListener(new TypedUpdateListener((byte) 2, this));
        this.hideAnimator = ofFloat1;
        ofFloat1.addListener(new TypedAnimatorListener((byte) 4, this));
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService("accessibility");
    }

    @Override
    public final void tearDown() {
        View view = this.dropDown;
        if (view != null) {
            view.setOnTouchListener(null);
            this.dropDown.setOnDismissListener(null);
        }
    }

    public final void setOpen(boolean z) {
        // Acts only on a real change; repeated calls with the same value start no animation.
        if (this.isOpen != z) {
            this.isOpen = z;
            this.showAnimator.cancel();
            this.hideAnimator.start();
        }
    }

    public final void toggleDropDown() {
        if (this.dropDown == null) return;
        // Elapsed time since the last accessibility-triggered toggle: stamped at 1000 and called
        // at 1200 gives 200, so within 0 to 300 the pending flag survives and this call only
        // clears it; 350 or a negative value clears the flag first, so the toggle runs.
        long uptimeMillis = SystemClock.uptimeMillis() - this.lastTouchTime;
        if (uptimeMillis < 0 || uptimeMillis > 300) {
            this.pendingTouch = false;
        }
        if (!this.pendingTouch) {
            this.setOpen(!this.isOpen);
            if (this.isOpen) {
                this.dropDown.requestFocus();
                this.dropDown.showDropDown();
            } else {
                this.dropDown.dismissDropDown();
            }
        } else {
            this.pendingTouch = false;
        }
    }
}
