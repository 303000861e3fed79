package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-and-drop callback. Depending on the caller, stateFlags holds flag bits, a reentrancy
 * counter or a cached pixel size. It is androidx's ItemTouchHelper.Callback: the helper's calls
 * (clearView, onMove, onMoved, onSwiped) go to this class's clearItemView, onItemMove,
 * onDropTargetChanged and onItemSwiped, which subclasses override.
 */
public abstract class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final byte kind;
    public int stateFlags;

    /**
     * A stateFlags of -1 makes calculateScrollAmount load and cache the max-scroll dimension on
     * first use.
     */
    public ItemTouchCallback() {
        this.kind = 0;
        this.stateFlags = -1;
    }

    public ItemTouchCallback(byte kind, int stateFlags) {
        this.kind = kind;
        this.stateFlags = stateFlags;
    }

    /**
     * Leaves stateFlags at 0, the idle value of the address-handling counter.
     */
    public ItemTouchCallback(byte kind) {
        this.kind = kind;
    }

    public void addFlags(int extraFlags) {
        int newFlags = stateFlags | extraFlags;
        stateFlags = newFlags;
    }

    public boolean hasFlags(int flags) {
        // True only when every requested bit is set; hasFlags(0) is always true.
        return ((stateFlags & flags) == flags) ? true : false;
    }

    /**
     * Rows are dragged up and down to reorder them; they are not swiped away.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return onItemMove(recyclerView, source, target);
    }

    /**
     * Moves nothing here (the default swap over an item list stands in ItemTouchCallbackUnreached);
     * subclasses that reorder override it.
     */
    public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int sourceFlags, RecyclerView.ViewHolder target, int targetFlags, int x, int y) {
        onDropTargetChanged(recyclerView, source, sourceFlags, target, targetFlags, x, y);
    }

    public void onDropTargetChanged(RecyclerView recyclerView, RecyclerView.ViewHolder source, int sourceFlags, RecyclerView.ViewHolder target, int targetFlags, int x, int y) {
        super.onMoved(recyclerView, source, sourceFlags, target, targetFlags, x, y);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearItemView(recyclerView, viewHolder);
    }

    public void clearItemView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        onItemSwiped(viewHolder);
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        viewHolder.getClass();
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }
}
