/*
 * Callback with a single method, onAction, that takes no arguments and returns nothing.
 */
package unnamed;

public interface ActionCallback {
    void onAction();
}
