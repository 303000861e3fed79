/*
 * Marker interface that adds no members to ClassResolver.
 */
package unnamed;

public interface HandleMarker extends ClassResolver {
}
