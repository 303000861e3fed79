/*
 * Extends CompositeAccessibilityDelegate for one RecyclerView and returns its own key provider
 * from getDelegate; that provider is built with code 8 and this helper.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemKeyHelper extends CompositeAccessibilityDelegate {
    /**
     * Field initializers run after the superclass constructor, so this cast sees whatever delegate
     * that constructor left.
     */
    public final ItemAdapterHelper itemHelper = (ItemAdapterHelper) delegate;

    public final CompatAccessibilityDelegate keyProvider = new CompatAccessibilityDelegate((byte) 8, this);

    public final RecyclerView recyclerView;

    public RecyclerItemKeyHelper(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final KeyAccessor getDelegate() {
        return keyProvider;
    }

}
