/*
 * Forwards data-set events to the adapter of an ActivityChooserView, with a mode byte selecting
 * whether they are passed on.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserObserver extends DataSetObserver {
    public final ActivityChooserView view;
    public final byte mode;

    public ActivityChooserObserver(ActivityChooserView activityChooserView, byte mode) {
        this.mode = mode;
        this.view = activityChooserView;
    }

    @Override
    public final void onChanged() {
        switch (this.mode) {
            // Mode 0 runs the base method first, then tells the view's adapter that its data
            // changed so the list redraws.
            case 0:
                super.onChanged();
                this.view.mAdapter.notifyDataSetChanged();
                return;
            default:
                super.onChanged();
                // always ends in a NullPointerException
                throw null;
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.mode) {
            case 0:
                super.onInvalidated();
                this.view.mAdapter.notifyDataSetInvalidated();
                return;
            // Other modes only run the base method and leave the adapter untouched on
            // invalidation.
            default:
                super.onInvalidated();
                return;
        }
    }
}
