/*
 * Marker interface that extends md2 and adds no members.
 */
package unnamed;

public interface CallbackExtension extends md2 {}
