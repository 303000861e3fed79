/*
 * RecyclerView holder that looks up a container, an icon and a title view once per item view so
 * binding code can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import jp.co.draralor.nrkj.R;

/**
 * ViewHolder that holds the reference to the view for an icon and a title
 */
public final class IconTextViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final LinearLayout container;
   public final ImageView iconView;
   public final TextView titleText;

   public IconTextViewHolder(View itemView) {
      super(itemView);
      // Each cast throws ClassCastException if the layout puts a different widget type under that
      // id.
      View child = itemView.findViewById(R.id.id_09097c);
      this.container = (LinearLayout)child;
      child = itemView.findViewById(R.id.id_09097d);
      this.titleText = (TextView)child;
      child = itemView.findViewById(R.id.id_09097b);
      this.iconView = (ImageView)child;
   }
}
