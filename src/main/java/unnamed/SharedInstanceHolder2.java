/*
 * Exposes a single shared BaseHolder subclass instance through INSTANCE.
 */
package unnamed;

public final class SharedInstanceHolder2 extends BaseHolder {
    public static final SharedInstanceHolder2 INSTANCE = new SharedInstanceHolder2();
}
