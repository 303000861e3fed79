package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Items come from differ.emptyItems. selectedPosition is -1 while nothing is selected.
 */
public final class ItemListAdapter extends RecyclerView.Adapter {
    public final ListenerRegistry differ;
    public final Context context;
    public final DialogResultHandler listener;
    public int selectedPosition;

    public ItemListAdapter(Context context, DialogResultHandler listener) {
        super();
        ItemObserver itemObserver = new ItemObserver(this);
        Object diffCallbackFactory = ListenerRegistry.DEFAULT_FACTORY;
        TaggedWrapper taggedWrapper = new TaggedWrapper((byte) 7, this);
        ExecutorService sharedExecutor;
        // The pool is created lazily under SharedExecutors.lock, so adapters built concurrently
        // end up sharing one two-thread pool. It is kept in a static field and is not shut down
        // here.
        synchronized (SharedExecutors.lock) {
            sharedExecutor = SharedExecutors.sharedExecutor;
            if (sharedExecutor == null) {
                sharedExecutor = Executors.newFixedThreadPool(2);
                SharedExecutors.sharedExecutor = sharedExecutor;
            }
        }
        TypedDelegate typedDelegate = new TypedDelegate((byte) 8, sharedExecutor);
        this.differ = new ListenerRegistry(taggedWrapper, typedDelegate);
        // Registering itemObserver is what lets this adapter hear list changes from differ.
        this.differ.listeners.add(itemObserver);
        this.context = context;
        this.listener = listener;
        this.selectedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        return this.differ.emptyItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderItem holder = (ViewHolderItem) viewHolder;
        ListItem itemObj = (ListItem) this.differ.emptyItems.get(position);
        TextView textView = holder.binding.textView;
        // A null item leaves the previous text and color on a recycled view.
        if (itemObj != null) {
            textView.setText(Analytics.getTypeLabel(itemObj.type, false));
            textView.setTextColor(Analytics.getTypeColor(itemObj.type));
        }
        // The listener captures the position at bind time. It goes stale if items move without a
        // rebind.
        holder.itemView.getRootView().setOnClickListener(new ClickDispatcher3((byte) 4, position, this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root must itself be a TextView, or the cast fails.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493439, parent, false);
        if (view != null) {
            TextView textview = (TextView) view;
            TrainInfoViewHolder binding = new TrainInfoViewHolder(textview, textview);
            return new ViewHolderItem(this.context, binding);
        }
        ThrowHelper.throwNullPointer("rootView");
        return null;
    }
}
