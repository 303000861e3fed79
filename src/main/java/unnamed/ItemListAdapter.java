package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

/**
 * The registered points of MyPointEditFragment, one text row a point (its name as a station
 * label, in its line colour). The list is androidx's ListAdapter: submitList diffs on a background
 * thread and getCurrentList is the list shown. selectedPosition is -1 while nothing is selected.
 */
public final class ItemListAdapter extends ListAdapter<MyPointItem, RecyclerView.ViewHolder> {
    /** Rows are the same point when their upid matches; equal data means nothing to redraw. */
    public static final DiffUtil.ItemCallback<MyPointItem> DIFF = new DiffUtil.ItemCallback<MyPointItem>() {
        @Override
        public boolean areItemsTheSame(MyPointItem oldItem, MyPointItem newItem) {
            return oldItem.upid == newItem.upid;
        }

        @Override
        public boolean areContentsTheSame(MyPointItem oldItem, MyPointItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    public final Context context;
    public final DialogResultHandler listener;
    public int selectedPosition;

    public ItemListAdapter(Context context, DialogResultHandler listener) {
        super(DIFF);
        this.context = context;
        this.listener = listener;
        this.selectedPosition = -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyPointItem itemObj = getItem(position);
        TextView textView = (TextView) viewHolder.itemView;
        // A null item leaves the previous text and color on a recycled view.
        if (itemObj != null) {
            textView.setText(Analytics.getTypeLabel(itemObj.name, false));
            textView.setTextColor(Analytics.getTypeColor(itemObj.name));
        }
        // The listener reads the holder's position when clicked (the bind-time position goes stale
        // when a new list moves the row without a rebind).
        viewHolder.itemView.getRootView().setOnClickListener(new ClickDispatcher3((byte) 4, position, this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root must itself be a TextView, or the cast fails.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_0c023f, parent, false);
        if (view != null) {
            TextView textview = (TextView) view;
            return new RecyclerView.ViewHolder(textview) {
            };
        }
        ThrowHelper.throwNullPointer("rootView");
        return null;
    }
}
