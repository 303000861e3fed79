/*
 * Bridges accessibility framework calls to an AccessibilityHost that manages virtual views inside
 * hostView. getSpan returns a copied node, and getSpanAt picks the focused or hovered virtual id.
 * handleCommand routes each action, sending actions for the host itself straight to the view and
 * tracking accessibility focus in the host's focusedId. Integer.MIN_VALUE there means no virtual
 * view holds focus.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

public final class HostAccessibilityProvider extends TaggedWrapper {
    public final AccessibilityHost host;

    public HostAccessibilityProvider(AccessibilityHost host) {
        super((byte) 3);
        this.host = host;
    }

    @Override
    public final NodeInfoCompat getSpan(int i) {
        // AccessibilityNodeInfo.obtain with a node argument returns a new copy, so the caller
        // can't change the host's node.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(host.createNode(i).info);
        return new NodeInfoCompat(info);
    }

    @Override
    public final NodeInfoCompat getSpanAt(int i) {
        AccessibilityHost host = this.host;
        int virtualId;
        // 2 is FOCUS_ACCESSIBILITY and reads focusedId; any other focus type reads hoveredId.
        if (i == 2) {
            virtualId = host.focusedId;
        } else {
            virtualId = host.hoveredId;
        }
        // MIN_VALUE is the no-view sentinel, so no node is returned.
        if (virtualId == Integer.MIN_VALUE) {
            return null;
        }
        return getSpan(virtualId);
    }

    @Override
    public final boolean handleCommand(int virtualId, int action, Bundle bundle) {
        AccessibilityHost accessibilityHost = host;
        View view = accessibilityHost.hostView;
        // -1 is HOST_VIEW_ID, so the action goes to the real host view.
        if (virtualId == -1) {
            return view.performAccessibilityAction(action, bundle);
        }
        // Actions 1 and 2 are ACTION_FOCUS and ACTION_CLEAR_FOCUS, and the host's own methods
        // handle them.
        if (action == 1) {
            return accessibilityHost.performHoverAction(virtualId);
        }
        if (action == 2) {
            return accessibilityHost.performFocusAction(virtualId);
        }
        if (action != 64) {
            if (action != 128) {
                return accessibilityHost.performCustomAction(virtualId, action, bundle);
            }
            // Clearing accessibility focus (128) succeeds only for the view that holds it.
            if (accessibilityHost.focusedId != virtualId) {
                return false;
            }
            accessibilityHost.focusedId = Integer.MIN_VALUE;
            // Invalidating lets the focus highlight be redrawn.
            view.invalidate();
            // 65536 is TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED.
            accessibilityHost.sendEventForVirtualView(virtualId, 65536);
            return true;
        }
        AccessibilityManager accessibilityManager = accessibilityHost.accessibilityManager;
        // Accessibility focus (64) is granted only while touch exploration is on; otherwise the
        // action returns false.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            int previousId = accessibilityHost.focusedId;
            if (previousId == virtualId) {
                return false;
            }
            // The previous holder loses focus first and gets a cleared event, so at most one
            // virtual view holds focus. 32768 below is TYPE_VIEW_ACCESSIBILITY_FOCUSED.
            if (previousId != Integer.MIN_VALUE) {
                accessibilityHost.focusedId = Integer.MIN_VALUE;
                view.invalidate();
                accessibilityHost.sendEventForVirtualView(previousId, 65536);
            }
            accessibilityHost.focusedId = virtualId;
            view.invalidate();
            accessibilityHost.sendEventForVirtualView(virtualId, 32768);
            return true;
        }
        return false;
    }
}
