/*
 * Layout resolution node that stores its value only on the first resolution and then notifies each
 * dependent.
 */
package unnamed;

import java.util.ArrayList;

public class PendingNotifier extends ResolutionNode {
    public int depth;

    public PendingNotifier(LayoutRun widgetRun) {
        super(widgetRun);
        // type is 2 for horizontal runs and 3 for any other run.
        if (widgetRun instanceof HorizontalLayoutRun) {
            this.type = 2;
        } else {
            this.type = 3;
        }
    }

    @Override
    public final void onResolved(int value) {
        // Resolves only once. Later calls keep the first value and notify no one.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (ResolutionListener listener : (ArrayList<ResolutionListener>) this.dependents) {
            // Each listener receives itself as the argument.
            listener.onUpdate(listener);
        }
    }
}
