/*
 * Holds a MapEntry together with an integer index, both fixed at construction.
 */
package unnamed;

public final class IndexedEntry {
    public final MapEntry value;
    public final int index;

    public IndexedEntry(MapEntry value, int index) {
        this.value = value;
        this.index = index;
    }

}
