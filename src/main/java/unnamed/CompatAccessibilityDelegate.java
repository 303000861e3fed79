/*
 * Serves as the accessibility delegate for many widget types through a single class, keyed by the
 * kind byte. Each override switches on kind, casts target to the matching widget type and adjusts
 * events, node info or actions. Kind 0 is a transient bar, 1 a dialog, 2 a bottom-sheet drag
 * handle, 3 a checkable image button, 4 a drawer layout, 5 a toggle button group, 7 a navigation
 * menu item, 8 a recycler item helper, 9 a text input layout and 10 a view pager. Most branches
 * first let originalDelegate fill the node and then change it. Kinds with no branch fall back to
 * KeyAccessor, except in node info, where the default branch treats the target as a ViewPager.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import jp.co.evvetro.ppsdk.geo.R;

public final class CompatAccessibilityDelegate extends KeyAccessor {
    /**
     * Selects the widget behaviour; it must match the runtime type of target, or the casts in the
     * switch branches throw ClassCastException.
     */
    public final byte kind;
    /**
     * Read only through casts inside the branch chosen by kind; both fields are set once by a
     * constructor.
     */
    public final Object target;

    public CompatAccessibilityDelegate(DrawerLayout drawerLayout) {
        super();
        this.kind=(byte)4;
        this.target = drawerLayout;
        new Rect();
    }

    @Override // unnamed.KeyAccessor
    public boolean dispatchPopulateAccessibilityEvent(View child, AccessibilityEvent event) {
        switch (this.kind) {
            case 4: {
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                boolean z;
                // Event type 32 is TYPE_WINDOW_STATE_CHANGED. For it the method returns true
                // without passing the event to originalDelegate; every other event type is
                // forwarded.
                if (event.getEventType() != 32) {
                    z = this.originalDelegate.dispatchPopulateAccessibilityEvent(child, event);
                } else {
                    event.getText();
                    View drawerView = drawerLayout.e();
                    if (drawerView != null) {
                        int gravity = drawerLayout.g(drawerView);
                        WeakHashMap viewMap = ViewSupport.viewMap;
                        Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
                    }
                    z = true;
                }
                return z;
            }
            default:
                return super.dispatchPopulateAccessibilityEvent(child, event);
        }
    }

    @Override // unnamed.KeyAccessor
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.kind) {
            case 3:
                super.onInitializeAccessibilityEvent(host, event);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Uses the same d flag that the node-info branch passes to setChecked, so the
                // event and the node report the same checked state.
                event.setChecked(checkableImageButton.d);
                break;
            case 4:
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                break;
            case 10:
                ViewPager viewPager = (ViewPager) this.target;
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(ViewPager.class.getName());
                PageSource pagerAdapter = viewPager.e;
                // Scrollable only when the pager's e source exists and holds more than one page; a
                // count of 1 gives false.
                event.setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                // 4096 is TYPE_VIEW_SCROLLED. Item count comes from e, and both from and to index
                // are set to the pager's f value, so a count of 5 with f at 2 reports 5, 2 and 2.
                if (event.getEventType() == 4096 && viewPager.e != null) {
                    event.setItemCount(viewPager.e.getCount());
                    event.setFromIndex(viewPager.f);
                    event.setToIndex(viewPager.f);
                }
                break;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                break;
        }
    }

    @Override // unnamed.KeyAccessor
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        switch (this.kind) {
            case 0: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                // 1048576 is ACTION_DISMISS. Kind 0 always advertises it, and
                // performAccessibilityAction handles it by dismissing the bar.
                info.addActionId(1048576);
                nodeInfo.setDismissable(true);
                break;
            }
            case 1: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                // Dismiss is offered only for a cancelable dialog. performAccessibilityAction
                // checks the same flag, so the action cannot cancel a non-cancelable dialog.
                if (((AppDialog) this.target).cancelable) {
                    info.addActionId(1048576);
                    nodeInfo.setDismissable(true);
                } else {
                    nodeInfo.setDismissable(false);
                }
                break;
            }
            case 2: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
                int i = BottomSheetDragHandleView.k;
                if (bottomSheetDragHandleView.b != null) {
                    CharSequence contentDescription = bottomSheetDragHandleView.getContentDescription();
                    CharSequence string = null;
                    // Only states 3, 4 and 6 pick a resource string. Any other state leaves string
                    // null, and the node's description is then left as originalDelegate set it.
                    int state = bottomSheetDragHandleView.b.P;
                    if (state == 3) {
                        string = bottomSheetDragHandleView.getResources().getString(2131952168);
                    } else if (state != 4) {
                        if (state == 6) {
                            string = bottomSheetDragHandleView.getResources().getString(2131952169);
                        }
                    } else {
                        string = bottomSheetDragHandleView.getResources().getString(2131952167);
                    }
                    if (!TextUtils.isEmpty(string)) {
                        // The state text comes first, joined to any existing description with ".
                        // ": state text "S" and description "D" give "S. D".
                        nodeInfo.setContentDescription(TextUtils.isEmpty(contentDescription) ? string : ((Object) string) + ". " + ((Object) contentDescription));
                    }
                }
                break;
            }
            case 3: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Checkable comes from the button's e flag and checked from its d flag.
                nodeInfo.setCheckable(checkableImageButton.e);
                nodeInfo.setChecked(checkableImageButton.d);
                break;
            }
            case 4: {
                int[] attrs = DrawerLayout.B;
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                // The drawer container is marked neither focusable nor focused, and its focus and
                // clear-focus actions are removed.
                nodeInfo.setFocusable(false);
                nodeInfo.setFocused(false);
                nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeAction.focusAction.action);
                nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeAction.clearFocusAction.action);
                break;
            }
            case 5: {
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                int ignored = MaterialButtonToggleGroup.A;
                // Position among the visible buttons of the group; -1 when the host is not one of them.
                int buttonIndex;
                if (host instanceof MaterialButton) {
                    buttonIndex = 0;
                    // Counts only visible MaterialButtons (visibility 8 is GONE) that come before
                    // the host. With children [button, gone button, host], the first adds 1, the
                    // gone one is skipped, and the host is reported at index 1.
                    for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
                        if (materialButtonToggleGroup.getChildAt(childIndex) == host) {
                            // The computed position is passed as the third argument, and the
                            // button's u flag as the last.
                            info.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(0, 1, buttonIndex, 1, false, ((MaterialButton) host).u));
                            return;
                        }
                        if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != 8) {
                            buttonIndex++;
                        }
                    }
                }
                // Reached when the host is not a MaterialButton or is not a child of the group.
                buttonIndex = -1;
                info.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(0, 1, buttonIndex, 1, false, ((MaterialButton) host).u));
                break;
            }
            case 6: {
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k) this.target;
                // 16 is ACTION_CLICK. Its label is the toggle-to-year text while the n view is
                // visible (visibility 0), and the toggle-to-day text otherwise.
                info.addAction(new NodeAction(16, picker.n.getVisibility() == 0 ? picker.getString(R.string.mtrl_picker_toggle_to_year_selection) : picker.getString(R.string.mtrl_picker_toggle_to_day_selection)));
                break;
            }
            case 7: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) this.target;
                nodeInfo.setCheckable(navigationMenuItemView.x);
                // Puts the role description under the extras key that the compat node-info layer
                // reads for roles.
                nodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", navigationMenuItemView.getResources().getString(R.string.item_view_role_description));
                break;
            }
            case 8: {
                RecyclerItemKeyHelper recyclerItemKeyHelper = (RecyclerItemKeyHelper) this.target;
                // Kind 8 sends node setup, and in performAccessibilityAction every action, to the
                // helper's itemHelper instead of originalDelegate.
                recyclerItemKeyHelper.itemHelper.onInitializeAccessibilityNodeInfo(host, info);
                RecyclerView recyclerView = recyclerItemKeyHelper.recyclerView;
                recyclerView.getClass();
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = RecyclerView.L(host);
                // -1 when the view has no view holder.
                int absoluteAdapterPosition = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
                androidx.recyclerview.widget.j adapter = recyclerView.m;
                if (adapter instanceof PreferenceAdapter) {
                    ((PreferenceAdapter) adapter).getItemAt(absoluteAdapterPosition);
                    break;
                }
                break;
            }
            case 9: {
                AccessibilityNodeInfo nodeInfo = info.nodeInfo;
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                EditText editText = textInputLayout.e;
                CaptionController captionController = textInputLayout.k;
                CharSequence text = editText != null ? editText.getText() : null;
                // Each optional piece is null when its feature is off: the hint needs D, helper
                // text needs helperTextEnabled, and the placeholder needs t.
                CharSequence hint = textInputLayout.D ? textInputLayout.E : null;
                CharSequence helperText = captionController.helperTextEnabled ? captionController.helperText : null;
                CharSequence error = textInputLayout.i();
                CharSequence placeholder = textInputLayout.t ? textInputLayout.s : null;
                int maxLength = textInputLayout.m;
                CharSequence counterDescription = null;
                // The counter's description is read only when both l and n are set and the counter
                // view exists; it stands in for the error when no error text is set.
                if (textInputLayout.l && textInputLayout.n) {
                    View counterView = textInputLayout.p;
                    if (counterView != null) {
                        counterDescription = counterView.getContentDescription();
                    }
                }
                boolean isTextEmpty = TextUtils.isEmpty(text);
                boolean isHintEmpty = TextUtils.isEmpty(hint);
                boolean hintExpanded = textInputLayout.B1;
                boolean isErrorEmpty = TextUtils.isEmpty(error);
                boolean showingError = !isErrorEmpty || !TextUtils.isEmpty(counterDescription);
                String hintText = !isHintEmpty ? hint.toString() : "";
                // Helper text joins the hint only when the caption state is 2 and the helper view
                // and text exist. Hint "Email" and helper "Required" give "Email, Required"; with
                // no hint the result is just "Required".
                if (!TextUtils.isEmpty(helperText) && captionController.captionState == 2 && captionController.helperTextView != null && !TextUtils.isEmpty(captionController.helperText)) {
                    hintText = TextUtils.isEmpty(hintText) ? helperText.toString() : hintText + ", " + ((Object) helperText);
                }
                StartContentLayout startLayout = textInputLayout.b;
                View prefixView = startLayout.prefixView;
                // Visibility 0 is VISIBLE. A shown prefix labels the field and comes before it in
                // traversal; otherwise traversal follows the start icon view.
                if (prefixView.getVisibility() == 0) {
                    nodeInfo.setLabelFor(prefixView);
                    nodeInfo.setTraversalAfter(prefixView);
                } else {
                    nodeInfo.setTraversalAfter(startLayout.iconView);
                }
                // Node text priority is typed text, then the hint, then the placeholder. An empty
                // field with hint "Name" and placeholder "Jo", while B1 is false, reads "Name,
                // Jo".
                if (!isTextEmpty) {
                    info.setText(text);
                } else if (!TextUtils.isEmpty(hintText)) {
                    info.setText(hintText);
                    if (!hintExpanded && placeholder != null) {
                        info.setText(hintText + ", " + ((Object) placeholder));
                    }
                } else if (placeholder != null) {
                    info.setText(placeholder);
                }
                if (!TextUtils.isEmpty(hintText)) {
                    nodeInfo.setHintText(hintText);
                    // The hint counts as showing only while the field text is empty.
                    nodeInfo.setShowingHintText(isTextEmpty);
                }
                // The maximum is reported only when the text length equals m exactly: m 10 with 10
                // characters gives 10, and 9 characters give -1.
                nodeInfo.setMaxTextLength((text != null && text.length() == maxLength) ? maxLength : -1);
                if (showingError) {
                    // Error text wins; the counter description is used only when the error text is
                    // empty.
                    nodeInfo.setError(isErrorEmpty ? counterDescription : error);
                }
                // The current end icon adjusts the node last, after all of the layout's own
                // settings.
                textInputLayout.c.currentEndIcon().onInitializeNodeInfo(info);
                break;
            }
            default: {
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                // 4096 and 8192 are the scroll-forward and scroll-backward actions. Each is added
                // only when the pager can still scroll that way (1 forward, -1 backward).
                info.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) this.target;
                PageSource pagerAdapter = viewPager.e;
                info.setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                if (viewPager.canScrollHorizontally(1)) {
                    info.addActionId(4096);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    info.addActionId(8192);
                }
                break;
            }
        }
    }

    @Override // unnamed.KeyAccessor
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.kind) {
            case 2:
                super.onPopulateAccessibilityEvent(host, event);
                // Event type 1 is TYPE_VIEW_CLICKED; only click events lead to the handle's b()
                // call.
                if (event.getEventType() == 1) {
                    int i = BottomSheetDragHandleView.k;
                    ((BottomSheetDragHandleView) this.target).b();
                    break;
                }
                break;
            case 9:
                // The end icon adds its part after the default population has filled the event.
                super.onPopulateAccessibilityEvent(host, event);
                ((TextInputLayout) this.target).c.currentEndIcon().onPopulateEvent(event);
                break;
            default:
                super.onPopulateAccessibilityEvent(host, event);
                break;
        }
    }

    @Override // unnamed.KeyAccessor
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 4:
                int[] attrs = DrawerLayout.B;
                // Kind 4 goes to originalDelegate directly instead of through KeyAccessor.
                return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    }

    @Override // unnamed.KeyAccessor
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                // Only the dismiss action is handled here, by dismissing the bar and reporting
                // success; other actions go to KeyAccessor.
                if (action == 1048576) {
                    ((DismissibleBar) (TransientBar) this.target).dismiss(3);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            case 1:
                // Both the action id and the cancelable flag must match; otherwise the action
                // falls through to KeyAccessor.
                if (action == 1048576 && ((AppDialog) this.target).cancelable) {
                    ((AppDialog) this.target).cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            case 8:
                return ((RecyclerItemKeyHelper) this.target).itemHelper.performAccessibilityAction(host, action, args);
            case 10: {
                ViewPager viewPager = (ViewPager) this.target;
                // KeyAccessor handles the action first. Only when it declines does the pager move
                // one step from f, and it returns false when it cannot scroll in that direction.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (action == 4096) {
                    if (viewPager.canScrollHorizontally(1)) {
                        viewPager.w(viewPager.f + 1);
                        return true;
                    }
                } else if (action == 8192 && viewPager.canScrollHorizontally(-1)) {
                    viewPager.w(viewPager.f - 1);
                    return true;
                }
                return false;
            }
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * The caller must pair kind with a target of the matching type.
     */
    public CompatAccessibilityDelegate(byte b, Object obj) {
        super();
        this.kind = b;
        this.target = obj;
    }

    /**
     * Fixes kind 9, the text input layout behaviour.
     */
    public CompatAccessibilityDelegate(TextInputLayout textInputLayout) {
        super();
        this.kind=(byte)9;
        this.target = textInputLayout;
    }
}
