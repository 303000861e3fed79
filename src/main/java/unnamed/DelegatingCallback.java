/*
 * Forwards each MemoCallback call unchanged to the wrapped delegate, and getItem returns the
 * delegate's item. The wrapper keeps no state or logic of its own, so its behaviour depends wholly
 * on the callback passed in.
 */
package unnamed;

public final class DelegatingCallback implements MemoCallback {
    /**
     * Set once in the constructor and never checked, so a null delegate fails on the first
     * forwarded call.
     */
    public final MemoCallback delegate;

    public DelegatingCallback(MemoCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void setState(MemoState value) {
        this.delegate.setState(value);
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final void bindItem(MemoItem item) {
        this.delegate.bindItem(item);
    }

    @Override
    public final void select(int value) {
        this.delegate.select(value);
    }

    @Override
    public final void onEvent(MemoEvent event) {
        this.delegate.onEvent(event);
    }

    @Override
    public final MemoItem getItem() {
        return this.delegate.getItem();
    }

    @Override
    public final void refresh() {
        this.delegate.refresh();
    }
}
