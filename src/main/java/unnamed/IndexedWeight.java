/*
 * Pairs an integer index with a float weight; both are final.
 */
package unnamed;

public final class IndexedWeight {
    public final float weight;
    public final int index;

    public IndexedWeight(int index, float weight) {
        this.index = index;
        this.weight = weight;
    }
}
