/*
 * Click handler that collapses or expands a panel and swaps the indicator's right-hand drawable to
 * match. Both actionType values run the same code. A visible panel becomes GONE and shows
 * image_080610; anything else becomes VISIBLE and shows image_080611.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import jp.co.draralor.nrkj.R;

public final class ToggleVisibilityClickListener implements View.OnClickListener {
    public final byte actionType;
    public final TextView indicator;
    public final TextView panel;

    /**
     * The first argument is the panel that toggles, and the second is the TextView whose drawable
     * changes.
     */
    public ToggleVisibilityClickListener(TextView view, TextView textView, byte b) {
        this.actionType = b;
        this.panel = view;
        this.indicator = textView;
    }

    @Override
    public final void onClick(View view) {
        View panelView = this.panel;
        TextView textView = this.indicator;
        switch (this.actionType) {
            case (byte) 0:
                // 0 is View.VISIBLE. INVISIBLE counts as hidden, so an invisible panel is made
                // VISIBLE on click.
                if (panelView.getVisibility() == 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080610, 0);
                    panelView.setVisibility(View.GONE);
                    return;
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080611, 0);
                    panelView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                if (panelView.getVisibility() == 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080610, 0);
                    panelView.setVisibility(View.GONE);
                    return;
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080611, 0);
                    panelView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
