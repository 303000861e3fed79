package unnamed;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A button row of OptionListAdapter (the taxi-app buttons): the row is the button itself.
 */
public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatButton button;

    public ButtonViewHolder(AppCompatButton button) {
        super(button);
        this.button = button;
    }
}
