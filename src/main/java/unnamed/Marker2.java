/*
 * Marker type that adds no members beyond those of CloseableSource.
 */
package unnamed;

public interface Marker2 extends CloseableSource {
}
