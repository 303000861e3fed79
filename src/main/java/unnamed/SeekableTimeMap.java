/*
 * Seek map built from parallel arrays of times and positions, and always reported as seekable. A
 * seek takes the index that binarySearchFloor finds in the times and returns that entry. It pairs
 * the entry with the next one when the entry lies strictly before the requested time and is not
 * the last. getTimeAtPosition runs the same search over positions and returns the time at the
 * matching index.
 */
package unnamed;

public final class SeekableTimeMap implements SeekMap {
    public final long[] timesUs;
    public final long[] positions;

    public final long firstTimeUs;
    public final long durationUs;

    public final int segmentCount;
    public SeekableTimeMap(long[] timesUs, long[] positions, long firstTimeUs, long ignored, long durationUs, int segmentCount) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.firstTimeUs = firstTimeUs;
        this.durationUs = durationUs;
        this.segmentCount = segmentCount;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        long[] times = this.timesUs;
        int index = Constants.binarySearchFloor(times, timeUs, true);

        SeekPoint point = new SeekPoint(times[index], this.positions[index]);
        long currentTimeUs = times[index];
        // Example: times {0, 1000, 2000}, timeUs 1500 and index 1 give the points 1000 and 2000;
        // an exact hit, or the last index, gives the same point twice.
        if (currentTimeUs < timeUs && index != times.length - 1) {
            int nextIndex = index + 1;
            SeekPoint nextPoint = new SeekPoint(this.timesUs[nextIndex], this.positions[nextIndex]);
            return new SeekPoints(point, nextPoint);
        }

        return new SeekPoints(point, point);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getTimeAtPosition(long positionUs) {
        int index = Constants.binarySearchFloor(this.positions, positionUs, true);
        return this.timesUs[index];
    }

    @Override
    public final int getSegmentCount() {
        return this.segmentCount;
    }

    @Override
    public final long getFirstTimeUs() {
        return this.firstTimeUs;
    }
}
