/*
 * Marker interface that adds no members to ListCopy.
 */
package unnamed;

public interface ListenerSource extends ListCopy {
}
