/*
 * Holds a fixed index and enabled flag with a count that callers may change.
 */
package unnamed;

public final class ReaderPosition {
    public final int index;
    public final boolean enabled;
    public int count;

    public ReaderPosition(int index, boolean enabled, int count) {
        this.index = index;
        this.enabled = enabled;
        this.count = count;
    }
}
