/*
 * Confirms small patterns in a BitMatrix where a set run sits between two unset runs, each about
 * moduleSize long. A caller passes horizontal run counts to checkCandidate. It recounts the same
 * three runs vertically through the candidate's center. A confirmed candidate is either averaged
 * with a nearby earlier find and returned, or stored and reported to the listener. stateCounts is
 * shared scratch space, so calls must not overlap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class PatternFinder {
    /**
     * Candidates confirmed once but not yet matched by a second sighting.
     */
    public final ArrayList foundPoints;
    public final BitMatrix image;
    public final ResultListener3 listener;
    /**
     * Expected length in pixels of each of the three runs.
     */
    public final float moduleSize;
    public final int[] stateCounts;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;

    public PatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, ResultListener3 listener) {
        this.image = image;
        this.foundPoints = new ArrayList(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.stateCounts = new int[3];
        this.listener = listener;
    }

    // True when each of the three counts lies within half a module of the expected size.
    public final boolean countsMatch(int[] counts) {
        float expected = this.moduleSize;
        // Example: moduleSize 4 gives tolerance 2, so a count of 5 passes and a count of 6 fails,
        // because |4-6| = 2 is not below 2.
        float tolerance = expected / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(expected - counts[i]) >= tolerance) {
                return false;
            }
        }
        return true;
    }

    // Cross-checks a horizontal candidate in its column; returns a merged point when it matches one found before,
    // otherwise stores the new point and returns null.
    public final PointZ checkCandidate(int[] counts, int row, int endX) {
        int total = counts[0] + counts[1] + counts[2];
        // Center of the middle run: endX 20 with counts [4,4,4] gives 20 - 4 - 2 = 14.
        float centerX = endX - counts[2] - counts[1] / 2.0f;
        int x = (int) centerX;
        int middleCount = counts[1];
        // Each vertical run is capped at twice the horizontal middle run, so the walks stop early
        // on long runs.
        int maxCount = middleCount * 2;
        BitMatrix bitMatrix = this.image;
        int matrixHeight = bitMatrix.height;
        // The scratch counts are reset on each call because the array is reused.
        int[] checkCounts = this.stateCounts;
        checkCounts[0] = 0;
        checkCounts[1] = 0;
        checkCounts[2] = 0;
        int y = row;
        // Walks up from the given row over set pixels, counting them into the middle slot.
        while (y >= 0 && bitMatrix.get(x, y) && checkCounts[1] <= maxCount) {
            checkCounts[1] = checkCounts[1] + 1;
            y--;
        }
        float centerY = Float.NaN;
        // Running off the top edge rejects the candidate, leaving centerY as NaN.
        if (y >= 0) {
            int upperMiddleCount = checkCounts[1];
            if (upperMiddleCount <= maxCount) {
                while (y >= 0 && !bitMatrix.get(x, y) && checkCounts[0] <= maxCount) {
                    checkCounts[0] = checkCounts[0] + 1;
                    y--;
                }
                int aboveCount = checkCounts[0];
                if (aboveCount <= maxCount) {
                    // The downward walk starts at row + 1 so the starting pixel is counted once;
                    // it adds to the same middle count.
                    int downY = row + 1;
                    while (downY < matrixHeight && bitMatrix.get(x, downY) && checkCounts[1] <= maxCount) {
                        checkCounts[1] = checkCounts[1] + 1;
                        downY++;
                    }
                    int middleTotal = checkCounts[1];
                    // Reaching the bottom edge also rejects the candidate.
                    if (downY != matrixHeight && middleTotal <= maxCount) {
                        while (downY < matrixHeight && !bitMatrix.get(x, downY) && checkCounts[2] <= maxCount) {
                            checkCounts[2] = checkCounts[2] + 1;
                            downY++;
                        }
                        int belowCount = checkCounts[2];
                        // The vertical total must be within 40% of the horizontal total: for a
                        // horizontal total of 12, a difference of 4 passes (20 < 24) and 5 fails
                        // (25).
                        if (belowCount <= maxCount && Math.abs((checkCounts[0] + checkCounts[1] + belowCount) - total) * 5 < total * 2 && countsMatch(checkCounts)) {
                            // Middle of the vertical set run: the end of the downward walk, minus
                            // the lower unset run, minus half the middle run.
                            centerY = (downY - checkCounts[2]) - (checkCounts[1] / 2.0f);
                        }
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            // Average run length, used both as the size estimate and as the match distance.
            float estimatedSize = (counts[0] + counts[1] + counts[2]) / 3.0f;
            Iterator iterator = this.foundPoints.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    PointZ point = (PointZ) iterator.next();
                    float pointSize = point.z;
                    float pointX = point.x;
                    float pointY = point.y;
                    // An earlier point matches when it lies within estimatedSize on both axes and
                    // its size differs by at most 1 or by no more than its own size; otherwise the
                    // search moves on.
                    if (Math.abs(centerY - pointY) <= estimatedSize && Math.abs(centerX - pointX) <= estimatedSize) {
                        float abs = Math.abs(estimatedSize - pointSize);
                        if (abs <= 1.0f || abs <= pointSize) {
                            // A match returns the averaged point and leaves foundPoints unchanged.
                            return new PointZ((pointX + centerX) / 2.0f, (pointY + centerY) / 2.0f, (point.z + estimatedSize) / 2.0f);
                        }
                    }
                } else {
                    // With no match, the point is kept for a later pass and null is returned.
                    PointZ newPoint = new PointZ(centerX, centerY, estimatedSize);
                    this.foundPoints.add(newPoint);
                    ResultListener3 resultListener = this.listener;
                    if (resultListener != null) {
                        resultListener.onResult(newPoint);
                    }
                    break;
                }
            }
        }
        return null;
    }
}
