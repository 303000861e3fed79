/*
 * Single-method interface that supplies a Provider2 source.
 */
package unnamed;

public interface SourceProvider {
    Provider2 getSource();
}
