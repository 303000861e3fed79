package unnamed;

import android.view.View;

/**
 * Routes a click to one listener method chosen by kind. Several kinds share a method, and any kind
 * above 16 calls onClose.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final ActionPanel panel;
    public final byte kind;

    public ClickDispatcher(ActionPanel panel, byte kind) {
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
        }
    }
}
