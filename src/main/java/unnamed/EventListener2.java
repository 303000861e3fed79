/*
 * Listener interface whose four callbacks do nothing by default; NONE holds one shared
 * DefaultListener.
 */
package unnamed;

public interface EventListener2 {
    public static final DefaultListener NONE = new DefaultListener();

    public default void onError() {
    }

    public default void onEvent(Event event) {
    }

    public default void onStart() {
    }

    public default void onStop() {
    }
}
