/*
 * Forwards each data-change callback from the DataObserver base to a target picked by kind. With
 * kind 0, each range event is routed through onChanged, which calls updateLifecycle(true) on the
 * target. With any other kind, every event, onChanged included, calls onDataChanged on the target.
 * Positions, counts and payloads are ignored.
 */
package unnamed;

/**
 * Listens for data changes and propagates them using observer callbacks.
 *
 */
public final class DispatchingObserver extends DataObserver {
    public final byte kind;
    /**
     * Must be a MaxLifecycleUpdater when kind is 0 and an AdEventHandler otherwise, or the casts
     * in the callbacks throw ClassCastException.
     */
    public final Object target;

    public DispatchingObserver(byte kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (kind) {
            case 0 -> onChanged();
            default -> ((AdEventHandler)target).onDataChanged();
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        switch (kind) {
            case 0 -> onChanged();
            default -> ((AdEventHandler)target).onDataChanged();
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition) {
        switch (kind) {
            case 0 -> onChanged();
            default -> ((AdEventHandler)target).onDataChanged();
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (kind) {
            case 0 -> onChanged();
            default -> ((AdEventHandler)target).onDataChanged();
        }
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0 -> ((MaxLifecycleUpdater)target).updateLifecycle(true);
            default -> ((AdEventHandler)target).onDataChanged();
        }
    }
}
