/*
 * Declares a final TaskBase subclass that adds no members.
 */
package unnamed;

public final class PlaceholderTaskA extends TaskBase {}
