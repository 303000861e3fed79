package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The file-name check box of the capture dialogs (kind 0 the line screen, 1 the time screen, 2
 * the route result): checked, the name field and its note show; unchecked, both are hidden (the
 * save then uses no name).
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final View layout;
    public final View note;
    public final byte kind;

    public CheckChangeListener(View layout, View note, byte kind) {
        this.layout = layout;
        this.note = note;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        this.layout.setVisibility(visibility);
        this.note.setVisibility(visibility);
    }
}
