/*
 * Immutable pairing of an int position with a long time value.
 */
package unnamed;

public final class PositionedTime {
    public final int position;
    public final long timeUs;

    public PositionedTime(int position, long timeUs) {
        this.position = position;
        this.timeUs = timeUs;
    }
}
