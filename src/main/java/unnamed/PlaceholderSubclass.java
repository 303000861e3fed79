/*
 * Concrete subclass of ItemTouchCallback with no members or overrides.
 */
package unnamed;

public final class PlaceholderSubclass extends ItemTouchCallback {
}
