package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Pages of TabbedDialogFragment (a route section's boarding-position detail, DataRecord.items):
 * one page per item. No file shows what an item holds or how a page draws it (the list is raw and
 * only passed along), so this plain stand-in shows each item's text on its page.
 */
public final class RoutePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public ArrayList pageItems;

    public RoutePagerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.pageItems;
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView page = new TextView(parent.getContext());
        // ViewPager2 needs its pages to fill the pager.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(this.pageItems.get(position)));
    }
}
