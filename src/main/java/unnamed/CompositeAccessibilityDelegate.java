/*
 * One accessibility delegate that serves two hosts, chosen by kind. With kind 0, host is a
 * RecyclerView and delegate an ItemAdapterHelper, and callbacks defer to the view's layout manager
 * unless the RecyclerView's Q() returns true or it has no layout manager. With kind 1, delegate is
 * a SlidingPaneLayout and host is a scratch Rect. Node info is then built from a copy of the
 * default node, and only qualifying children are exposed. Each override switches on kind, so the
 * cast of host or delegate is valid only within its matching branch.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.WeakHashMap;

public class CompositeAccessibilityDelegate extends KeyAccessor {
    public final Object host;
    public final Object delegate;
    /**
     * Set to 0 by the RecyclerView constructor and 1 by the SlidingPaneLayout constructor; every
     * callback branches on it.
     */
    public final byte kind;

    public CompositeAccessibilityDelegate(RecyclerView recyclerView) {
        this.kind = 0;
        this.host = recyclerView;
        KeyAccessor existing = getDelegate();
        // An ItemAdapterHelper returned by getDelegate is reused. Anything else, including null,
        // leads to a new helper wrapping this delegate.
        if (existing == null || !(existing instanceof ItemAdapterHelper)) {
            this.delegate = new ItemAdapterHelper(this);
        } else {
            this.delegate = (ItemAdapterHelper) existing;
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        byte kind = this.kind;
        Object host = this.host;
        // Both kinds first let the superclass fill the event, and only then change it.
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        switch (kind) {

            case 0:
                if (!(view instanceof RecyclerView)) {
                    return;
                }
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
                // The layout manager adds its own event details only when Q() is false and a
                // layout manager exists.
                if (((RecyclerView) host).Q() || layoutManager == null) {
                    return;
                }
                layoutManager.onInitializeAccessibilityEvent(accessibilityEvent);
                return;

            default:
                // Kind 1 replaces the class name after the default fill, so the event reports
                // SlidingPaneLayout.
                accessibilityEvent.setClassName("androidx.slidingpanelayout.widget.SlidingPaneLayout");
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        byte kind = this.kind;
        Object host = this.host;
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;
        switch (kind) {

            case 0:
                // Kind 0 fills the node through the original delegate first, then lets the layout
                // manager add to it under the same Q() and null checks as events.
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                RecyclerView recyclerView = (RecyclerView) host;
                if (!recyclerView.Q()) {
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.onInitializeAccessibilityNodeInfo(nodeInfo);
                        return;
                    }
                    return;
                }
                return;

            default:
                SlidingPaneLayout slidingPaneLayout = (SlidingPaneLayout) this.delegate;
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
                // The default delegate fills a copy, not the real node. Only the fields copied
                // below, plus the source, parent and filtered children set afterwards, reach the
                // node the service sees.
                AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain(accessibilityNodeInfo);
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, obtain);
                // The Rect built in the constructor is reused for bounds on every call instead of
                // allocating a new one.
                Rect rect = (Rect) host;
                obtain.getBoundsInScreen(rect);
                accessibilityNodeInfo.setBoundsInScreen(rect);
                boolean visibleToUser = obtain.isVisibleToUser();
                accessibilityNodeInfo.setVisibleToUser(visibleToUser);
                accessibilityNodeInfo.setPackageName(obtain.getPackageName());
                nodeInfo.setClassName(obtain.getClassName());
                CharSequence contentDescription = obtain.getContentDescription();
                accessibilityNodeInfo.setContentDescription(contentDescription);
                boolean enabled = obtain.isEnabled();
                accessibilityNodeInfo.setEnabled(enabled);
                boolean clickable = obtain.isClickable();
                accessibilityNodeInfo.setClickable(clickable);
                boolean focusable = obtain.isFocusable();
                accessibilityNodeInfo.setFocusable(focusable);
                boolean focused = obtain.isFocused();
                accessibilityNodeInfo.setFocused(focused);
                boolean accessibilityFocused = obtain.isAccessibilityFocused();
                accessibilityNodeInfo.setAccessibilityFocused(accessibilityFocused);
                boolean selected = obtain.isSelected();
                accessibilityNodeInfo.setSelected(selected);
                boolean longClickable = obtain.isLongClickable();
                accessibilityNodeInfo.setLongClickable(longClickable);
                int actions = obtain.getActions();
                // The copy's whole action bitmask is added to the real node in one call.
                nodeInfo.addAction(actions);
                int movementGranularities = obtain.getMovementGranularities();
                accessibilityNodeInfo.setMovementGranularities(movementGranularities);
                // This overwrites the class name copied from the copy a few steps earlier.
                nodeInfo.setClassName("androidx.slidingpanelayout.widget.SlidingPaneLayout");
                nodeInfo.virtualDescendantId = -1;
                accessibilityNodeInfo.setSource(view);
                WeakHashMap weakHashMap = ViewCompatUtils.viewRegistry;
                ViewParent parentForAccessibility = view.getParentForAccessibility();
                // A parent is set only when the accessibility parent is a View; otherwise the node
                // gets no parent here.
                if (parentForAccessibility instanceof View) {
                    accessibilityNodeInfo.setParent((View) parentForAccessibility);
                }
                int childCount = slidingPaneLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = slidingPaneLayout.getChildAt(i);
                    // A child is exposed only if a(child) is false and its visibility is 0
                    // (VISIBLE). Each exposed child is forced to importantForAccessibility 1. A
                    // GONE child is skipped and keeps its own setting.
                    if (!slidingPaneLayout.a(childAt) && childAt.getVisibility() == 0) {
                        childAt.setImportantForAccessibility(1);
                        accessibilityNodeInfo.addChild(childAt);
                    }
                }
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        byte kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {

            case 1:
                // Kind 1 blocks events from a child for which a() returns true by returning false.
                // Events from other children go to the original delegate.
                return ((SlidingPaneLayout) delegate).a(view) ? false : originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);

            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        byte kind = this.kind;
        Object host = this.host;
        switch (kind) {

            case 0:
                RecyclerView recyclerView = (RecyclerView) host;
                // Kind 0 tries default handling first. The layout manager gets the action only if
                // that fails, Q() is false and a layout manager exists; otherwise the result is
                // false.
                if (!super.performAccessibilityAction(view, action, bundle)) {
                    if (!recyclerView.Q()) {
                        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            return layoutManager.performAccessibilityAction(action, bundle);
                        }
                    }
                    return false;
                }
                return true;

            default:
                return super.performAccessibilityAction(view, action, bundle);
        }
    }

    /**
     * Meant for kind 0. On a kind 1 instance the delegate is a SlidingPaneLayout and the cast
     * throws ClassCastException.
     */
    public KeyAccessor getDelegate() {
        return (ItemAdapterHelper) this.delegate;
    }

    public CompositeAccessibilityDelegate(SlidingPaneLayout slidingPaneLayout) {
        this.kind = 1;
        this.delegate = slidingPaneLayout;
        this.host = new Rect();
    }

}
