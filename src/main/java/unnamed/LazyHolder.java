/*
 * Holds one static ValueSupplier, built at class load through StorageUtil.lazyOf.
 */
package unnamed;

public final class LazyHolder {
    public static final ValueSupplier lazyValue = StorageUtil.lazyOf(new ValueFactory((byte) 2));
}
