/*
 * Supplies a value on demand through a single untyped get call.
 */
package unnamed;

public interface ValueSupplier
{
    Object get();
}
