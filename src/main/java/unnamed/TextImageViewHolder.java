package unnamed;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An icon-and-text row of OptionListAdapter (type 0): the row, its icon and its text.
 */
public final class TextImageViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView image;
    public final AppCompatTextView text;

    public TextImageViewHolder(LinearLayout root, AppCompatImageView image, AppCompatTextView text) {
        super(root);
        this.image = image;
        this.text = text;
    }
}
