// Kinds/members of ClickDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.view.View;

/**
 * Routes a click to one listener method chosen by kind. Several kinds share a method, and any kind
 * above 16 calls onClose.
 */
// Kinds 3, 8, 12, 15, 16 and the default branch of ClickDispatcher, moved here unchanged; then its
// other ActionPanel kinds (0-2, 4-7, 9-11, 13, 14), which no file creates either (the one creator of
// ClickDispatcher, WifiDialogActivity, passes itself), moved here unchanged too.
public final class ClickDispatcherUnreached implements View.OnClickListener {
    public final ActionPanel panel;
    public final byte kind;

    public ClickDispatcherUnreached(ActionPanel panel, byte kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.panel.listener.onRefresh();
                return;
            case 1:
                this.panel.listener.onDismiss();
                return;
            case 2:
                this.panel.listener.onMenu();
                return;
            case 4:
                this.panel.listener.onShare(this.panel.item);
                return;
            case 5:
                this.panel.listener.onShare(this.panel.item);
                return;
            case 6:
                this.panel.listener.onDismiss();
                return;
            case 7:
                this.panel.listener.onMenu();
                return;
            case 9:
                this.panel.listener.onRefresh();
                return;
            case 10:
                this.panel.listener.onDismiss();
                return;
            case 11:
                this.panel.listener.onMenu();
                return;
            case 13:
                this.panel.listener.onDismiss();
                return;
            case 14:
                this.panel.listener.onMenu();
                return;
            case 3: {
                // This kind and kinds 8, 12, 15, 16 and the default skip the call when no listener
                // is set. The other kinds call the listener directly and need one present.
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    listener.onEdit(this.panel.item);
                    return;
                }
                return;
            }
            case 8: {
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    listener.onEdit(this.panel.item);
                    return;
                }
                return;
            }
            case 12: {
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    listener.onClose();
                    return;
                }
                return;
            }
            case 15: {
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    listener.onNext();
                    return;
                }
                return;
            }
            case 16: {
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    // -1 is passed as the position along with the panel's item.
                    listener.onItemSelected(-1, this.panel.item);
                    return;
                }
                return;
            }
            default: {
                ActionPanelListener listener = this.panel.listener;
                if (listener != null) {
                    listener.onClose();
                    return;
                }
                return;
            }
        }
    }
}
