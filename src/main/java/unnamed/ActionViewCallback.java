/*
 * Callback pair notified when an action view collapses or expands.
 */
package unnamed;

public interface ActionViewCallback {
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
