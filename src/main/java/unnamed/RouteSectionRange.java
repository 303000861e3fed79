/*
 * Describes a stretch of a route's segment list between two inclusive indices, with a type, a
 * distance value and the number of zero-length segments in that stretch, counted once at
 * construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSectionRange {
    public final int type;
    public final float equivalentDrivingDistance;
    public final List<RouteSegment> segments;
    public final int startIndex;
    public final int endIndex;
    public int zeroLengthCount;

    public RouteSectionRange(float equivalentDrivingDistance, ArrayList segmentList, int startIndex, int endIndex, int type) {
        this.equivalentDrivingDistance = equivalentDrivingDistance;
        // This is an unmodifiable view, not a copy: later changes to segmentList show through, but
        // zeroLengthCount is not recounted.
        List<RouteSegment> unmodifiableList = Collections.unmodifiableList(segmentList);
        this.segments = unmodifiableList;
        this.startIndex = startIndex;
        this.zeroLengthCount = 0;
        this.endIndex = endIndex;
        // Counts the zero-length segments from startIndex to endIndex, both inclusive.
        while (true) {
            // Example: lengths [5, 0, 0, 3] with startIndex 1 and endIndex 3 give zeroLengthCount
            // 2; a startIndex above endIndex leaves 0, and endIndex must be below the list size.
            if (startIndex > endIndex) {
                break;
            } else if (unmodifiableList.get(startIndex).length == 0.0f) {
                this.zeroLengthCount++;
                startIndex++;
            } else {
                startIndex++;
            }
        }
        this.type = type;
    }

    public final RouteSegment getStartSegment() {
        return this.segments.get(this.startIndex);
    }

    /**
     * Index 0 of the whole list, which differs from getStartSegment whenever startIndex is not 0.
     */
    public final RouteSegment getFirstSegment() {
        return this.segments.get(0);
    }

    public final RouteSegment getEndSegment() {
        return this.segments.get(this.endIndex);
    }

    public final RouteSegment getLastSegment() {
        return (RouteSegment) CommonUtils.getFromEnd(1, this.segments);
    }
}
