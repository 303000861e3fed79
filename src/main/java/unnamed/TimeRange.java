/*
 * Immutable start and end values; UNSET puts one shared sentinel in both, as a single reusable
 * instance.
 */
package unnamed;

/** A time range. */
public final class TimeRange {

    public final long startUs;
    public final long endUs;

    public static final TimeRange UNSET = new TimeRange(-9223372036854775807L, -9223372036854775807L);
    public TimeRange(long startTimeUs, long endTimeUs) {
        this.startUs = startTimeUs;
        this.endUs = endTimeUs;
    }
}
