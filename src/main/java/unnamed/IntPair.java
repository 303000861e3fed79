/*
 * Immutable pair of two int values implementing PairSpec.
 */
package unnamed;

public final class IntPair implements PairSpec {

    public final int first;

    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
