/*
 * Holds a Station together with an integer index and a long timestamp, all in final fields set by
 * the constructor.
 */
package unnamed;

public final class SequencedItem {
    public final Station item;
    public final int index;
    public final long timestamp;

    public SequencedItem(Station item, int index, long timestamp) {
        this.item = item;
        this.index = index;
        this.timestamp = timestamp;
    }
}
