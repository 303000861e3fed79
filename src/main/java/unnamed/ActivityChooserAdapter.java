/*
 * List adapter bound to an ActivityChooserView. Every row comes from getView, which takes the
 * chooser's Context to inflate or reuse a row layout and to reach the package manager. Each row is
 * identified by its position, and every row reports the same view type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

import jp.co.evvetro.ppsdk.geo.R;

public final class ActivityChooserAdapter extends BaseAdapter {
    /**
     * The chooser whose Context supplies the LayoutInflater and the package manager for every row.
     */
    public final ActivityChooserView chooserView;

    public ActivityChooserAdapter(ActivityChooserView activityChooserView) {
        this.chooserView = activityChooserView;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final Object getItem(int i) {
        throw null;
    }

    @Override
    public final long getItemId(int i) {
        // Each row's id is simply its position in the list.
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Every position reports type 0 of the three counted by getViewTypeCount.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        ActivityChooserView activityChooserView = this.chooserView;
        // A recycled row is reused only when its id is R.id.list_item; any other recycled view, or
        // none at all, falls through to a fresh inflate.
        if (view != null) {
            if (view.getId() == R.id.list_item) {
                itemView = view;
                activityChooserView.getContext().getPackageManager();
                ImageView icon = (ImageView) itemView.findViewById(com.google.firebase.abt.R.id.icon);
                throw null;
            }
        }
        // Inflated against the parent for layout params but with attachToRoot false, since the
        // list attaches the row itself.
        itemView = LayoutInflater.from(activityChooserView.getContext()).inflate(R.layout.abc_activity_chooser_view_list_item, viewGroup, false);
        activityChooserView.getContext().getPackageManager();
        ImageView icon = (ImageView) itemView.findViewById(com.google.firebase.abt.R.id.icon);
        throw null;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }
}
