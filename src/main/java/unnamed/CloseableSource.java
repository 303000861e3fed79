/*
 * Joins ClassResolver with AutoCloseable, so one object works in try-with-resources.
 */
package unnamed;

public interface CloseableSource extends ClassResolver, AutoCloseable {}
