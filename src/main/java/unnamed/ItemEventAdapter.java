/*
 * ItemEventListener whose item-event handler does nothing, so subclasses override only it.
 */
package unnamed;

public abstract class ItemEventAdapter implements ItemEventListener {
    @Override
    public void onItemEvent(OfflineCacheEntry item, int position) {
    }
}
