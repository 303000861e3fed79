/*
 * Holds a RecyclerView row's icon and title views; the constructor leaves both null, so the caller
 * must assign them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public ItemViewHolder(View view) {
        super(view);
    }
}
