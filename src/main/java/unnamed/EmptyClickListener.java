package unnamed;

import android.view.View;

/**
 * A click listener that does nothing: views that must take clicks without acting on them (so
 * the click does not reach the view behind) get one. kind tells the screens' uses apart.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public final byte kind;

    public EmptyClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
