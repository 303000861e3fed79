/*
 * Shows one title row for a Handler2 item and hides or shows itself based on the item's visibility
 * and the expanded state passed to onStateChanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CheckableItemView extends FrameLayout implements BooleanStateListener {
    public boolean expanded;
    public boolean hideIfNotExpanded;
    public Handler2 itemData;
    public ColorStateList textColors;
    public final TextView titleView;

    public CheckableItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131493217, this, true);
        this.titleView = (TextView) findViewById(2131298300);
    }

    public final void updateVisibility() {
        int i = 8;
        if (this.itemData != null) {
            // The view is visible (0) only when the item is visible and either expanded or not set
            // to hide when collapsed; otherwise it is gone (8). With no item registered, the
            // visibility is left unchanged.
            if (this.itemData.isVisible() && (this.expanded || !this.hideIfNotExpanded)) {
                i = 0;
            }
            setVisibility(i);
        }
    }

    @Override
    public final Handler2 getItemData() {
        return this.itemData;
    }

    @Override
    public final void register(Handler2 handler) {
        this.itemData = handler;
        // Registering marks the item as not checkable, copies its title and applies visibility at
        // once, before any state change arrives.
        handler.setCheckable(false);
        this.titleView.setText(handler.title);
        updateVisibility();
    }

    @Override
    public final void onStateChanged(boolean expanded) {
        this.expanded = expanded;
        updateVisibility();
    }

    @Override
    public final void setEnabled(boolean enabled) {

    }
}
