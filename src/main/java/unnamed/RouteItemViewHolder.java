/*
 * Looks up a row's container, title and icon views once, when the holder is created, so binding
 * code can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

public final class RouteItemViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final ImageView iconView;
    public final TextView titleView;

    public RouteItemViewHolder(View view) {
        super(view);
        View it = view.findViewById(R.id.id_09093a);
        // getClass() makes a missing container or icon view fail here with NullPointerException
        // rather than later, at bind time.
        it.getClass();
        LinearLayout linearLayout = (LinearLayout) it;
        this.container = linearLayout;
        this.titleView = (TextView) view.findViewById(R.id.id_09093b);
        View it2 = view.findViewById(R.id.id_090939);
        it2.getClass();
        this.iconView = (ImageView) it2;
    }
}
