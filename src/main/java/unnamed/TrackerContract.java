/*
 * Names a ValueSupplier2 type that adds no members of its own.
 */
package unnamed;

public interface TrackerContract extends ValueSupplier2 {}
