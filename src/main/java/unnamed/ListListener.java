/*
 * Callback pair notified when a ListItem is added or removed.
 */
package unnamed;

public interface ListListener {
    void onItemAdded(ListItem listItem);

    void onItemRemoved(ListItem listItem);
}
