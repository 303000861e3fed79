package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one ticket card of the Play Billing list (MultiTypeAdapter2 kind 4): its title, the
 * card itself (data), the auto-renew note, the period and the price.
 */
public final class ProductViewHolder {
    public TextView title;
    public View data;
    public View autoRenew;
    public TextView timeFrame;
    public TextView price;
}
