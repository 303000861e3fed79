/*
 * Keeps a sliding window of weighted float samples whose total weight is capped at 2000 and
 * reports their weighted median. The single list is kept in one of two orders: insertion sequence
 * (sortState 1), which trimming needs, or value (sortState 0), which the median walk needs.
 * sortState starts at -1, and each method re-sorts only when the list is not already in its order,
 * so alternating calls cost a sort each time. Removed entries go into a pool of at most five and
 * are reused by later adds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class WeightedMedianTracker {
    public static final SizeInfoComparator ASCENDING_BY_VALUE = new SizeInfoComparator((byte)15);
    public static final SizeInfoComparator ASCENDING_BY_WEIGHT = new SizeInfoComparator((byte)16);
    /**
     * Compares the width fields, which addSample fills from the sequence counter, so sorting with
     * this puts the oldest sample at index 0.
     */
    private static final Comparator<SizeInfo> ASCENDING_BY_SEQUENCE = new Comparator<SizeInfo>() {
        @Override
        public int compare(final SizeInfo a, final SizeInfo b) {
            return a.width < b.width ? -1 : (a.width > b.width ? 1 : 0);
        }
    };
    public final ArrayList<SizeInfo> samples;
    public int sequence;
    public final SizeInfo[] pool;
    public int poolSize;
    public int totalWeight;
    public int sortState;

    public WeightedMedianTracker() {
        this.pool = new SizeInfo[5];
        this.samples = new ArrayList<SizeInfo>();
        this.sortState = -1;
    }

    public final void addSample(final float value, final int weight) {
        final int sortState = this.sortState;
        final ArrayList<SizeInfo> samples = this.samples;
        // Trimming always removes from index 0, so the list must be in insertion order before a
        // new sample is appended.
        if (sortState != 1) {
            Collections.sort(samples, WeightedMedianTracker.ASCENDING_BY_SEQUENCE);
            this.sortState = 1;
        }
        SizeInfo sizeInfo;
        // Reuses a pooled entry when one is available and allocates a new one only when the pool
        // is empty.
        if (this.poolSize > 0) {
            final SizeInfo[] pool = this.pool;
            final int poolSize = this.poolSize - 1;
            this.poolSize = poolSize;
            sizeInfo = pool[poolSize];
        }
        else {
            sizeInfo = new SizeInfo();
        }
        // Each sample stores its sequence number in width, its weight in height and its value in
        // scale.
        sizeInfo.width = this.sequence++;
        sizeInfo.height = weight;
        sizeInfo.scale = value;
        samples.add(sizeInfo);
        this.totalWeight += weight;
        // Trim the oldest samples until the total weight is at most 2000, recycling removed entries
        while (this.totalWeight > 2000) {
            final int excess = this.totalWeight - 2000;
            final SizeInfo sizeInfo2 = samples.get(0);
            final int height = sizeInfo2.height;
            // For example, with a total of 2300 the excess is 300. An oldest weight of 200 is
            // removed, leaving 2100. The next oldest weight of 500 exceeds the new excess of 100,
            // so it shrinks to 400 and the total ends at exactly 2000.
            if (height <= excess) {
                this.totalWeight -= height;
                samples.remove(0);
                // When the pool already holds five entries, the removed one is simply dropped.
                if (this.poolSize >= 5) {
                    continue;
                }
                this.pool[this.poolSize++] = sizeInfo2;
            }
            else {
                sizeInfo2.height = height - excess;
                this.totalWeight -= excess;
            }
        }
    }

    public final float median() {
        final int sortState = this.sortState;
        final ArrayList<SizeInfo> samples = this.samples;
        if (sortState != 0) {
            Collections.sort(samples, WeightedMedianTracker.ASCENDING_BY_VALUE);
            this.sortState = 0;
        }
        // Half the total weight is kept as a float so odd totals split evenly; a total of 7 gives
        // 3.5.
        final float n = 0.5f * this.totalWeight;
        int n2 = 0;
        int i = 0;
        while (i < samples.size()) {
            final SizeInfo sizeInfo = samples.get(i);
            n2 += sizeInfo.height;
            // For example, with value-sorted weights 2, 3 and 2 (total 7, half 3.5), the running
            // sums are 2 and then 5, so the second sample's value is returned.
            if (n2 >= n) {
                return sizeInfo.scale;
            }
            ++i;
        }
        // An empty tracker has no median, so NaN is returned.
        if (samples.isEmpty()) {
            return Float.NaN;
        }
        // Otherwise falls back to the entry that ListUtils.fromEnd selects with offset 1.
        return ((SizeInfo)ListUtils.fromEnd(1, samples)).scale;
    }
}
