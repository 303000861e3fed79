/*
 * Caches the container, title and icon views of one recommendation row, looking each up once by id
 * when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

public final class RecommendViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout container;
    public final TextView titleText;
    public final ImageView iconImage;

    public RecommendViewHolder(View view) {
        super(view);
        View containerView = view.findViewById(R.id.id_090979);
        // getClass() acts as a null check here, so a missing id throws NullPointerException in the
        // constructor rather than later during binding.
        containerView.getClass();
        this.container = (FrameLayout) containerView;
        View titleView = view.findViewById(R.id.id_09097a);
        titleView.getClass();
        this.titleText = (TextView) titleView;
        View iconView = view.findViewById(R.id.id_090978);
        iconView.getClass();
        this.iconImage = (ImageView) iconView;
    }
}
