/*
 * Declares a final WorkBase subclass that adds no members.
 */
package unnamed;

public final class PlaceholderTaskB extends WorkBase {}
