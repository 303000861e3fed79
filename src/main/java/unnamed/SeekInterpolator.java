/*
 * Estimates a position for a seek target by linear interpolation over a known range. The estimate
 * is computed once at construction and kept beside the range bounds and mutable search fields.
 */
package unnamed;

public final class SeekInterpolator
{
    public final long rangeStartUs;
    public final long rangeStartPosition;
    public final long rangeEndUs;
    public long endIndex;
    public long startIndex;
    public long estimatedPosition;
    public long targetUs;
    public long lastPosition;

    public SeekInterpolator(long startUs, long startPosition, long lastPosition, long endIndex, long startIndex, long targetUs)
    {
        // Arguments land under fields with different names: the third becomes endIndex, the fourth
        // startIndex, the fifth targetUs and the sixth rangeEndUs. lastPosition starts at 0.
        this.rangeStartUs = startUs;
        this.rangeStartPosition = startPosition;
        this.lastPosition = 0;
        this.endIndex = lastPosition;
        this.startIndex = endIndex;
        this.targetUs = startIndex;
        this.rangeEndUs = targetUs;

        this.estimatedPosition = interpolateSeekPosition(startPosition, 0, lastPosition, endIndex, startIndex, targetUs);
    }

    public static long interpolateSeekPosition(
            long positionRelativeToLow,
            long low,
            long high,
            long rangeLow,
            long rangeHigh,
            long headerDeltaPadding)
    {
        // A range or span of one unit or less leaves nothing to interpolate, so the low bound is
        // returned unchanged.
        if (rangeLow + 1 >= rangeHigh || low + 1 >= high) {
            return rangeLow;
        }
        // Worked example with position 500, low 0, high 1000, range 0 to 10000 and padding 100.
        // The float ratio is 10, so the estimate is 5000. The result is 5000 - 100 - 250 (one
        // twentieth) = 4650, which already lies inside the clamp of [0, 9999].
        long estimate = (long) (((float) (rangeHigh - rangeLow) / (high - low))
                * (positionRelativeToLow - low));
        long approx = (rangeLow + estimate - headerDeltaPadding - (estimate / 20));
        return BinarySearch.clamp(approx, rangeLow, rangeHigh - 1);
    }
}
