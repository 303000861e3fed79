/*
 * Click listener that holds a mode byte, but its onClick body is empty, so clicks have no effect
 * for any mode.
 */
package unnamed;

import android.view.View;

public final class ViewActionHandler implements View.OnClickListener {
    public final byte mode;

    public ViewActionHandler(byte mode) {
        this.mode = mode;
    }

    private final void onFirstAction(View view) {
    }

    private final void onSecondAction(View view) {
    }

    @Override
    public final void onClick(View view) {
        // No mode reacts to clicks.
    }
}
