/*
 * Seek index over a media stream split into chunks, held as parallel arrays where entry i gives a
 * chunk's byte size, byte offset, start time and duration. A seek finds a chunk by binary search
 * over the start times and returns its start and offset, adding the next chunk when the found
 * start lies strictly before the requested time.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements Listener {
    public final long durationUs;
    public final long[] durationsUs;
    public final int[] sizes;
    public final int chunkCount;
    public final long[] offsets;
    public final long[] timesUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        // The four arrays must have equal length; the size array's length sets chunkCount.
        int length = sizes.length;
        this.chunkCount = length;
        if (length > 0) {
            // Total duration is the last start plus the last duration, e.g. starts {0, 1000} and
            // durations {1000, 1500} give 2500; no chunks gives 0.
            this.durationUs = timesUs[length - 1] + durationsUs[length - 1];
        } else {
            this.durationUs = 0L;
        }
    }

    @Override 
    public final SeekEntryPair getSeekPoints(long timeUs) {
        long[] times = this.timesUs;
        int index = BinarySearch.binarySearchFloor(times, timeUs, true);
        long time = times[index];
        long[] offsets = this.offsets;
        SeekEntry seekPoint = new SeekEntry(time, offsets[index]);
        // Example: starts {0, 1000, 2000} and a request for 1500 that lands on index 1 return
        // (1000, offsets[1]) and (2000, offsets[2]); an exact hit or the last chunk returns one
        // point twice.
        if (time < timeUs && index != this.chunkCount - 1) {
            int i = index + 1;
            return new SeekEntryPair(seekPoint, new SeekEntry(times[i], offsets[i]));
        }
        return new SeekEntryPair(seekPoint, seekPoint);
    }

    @Override 
    public final boolean isSeekable() {
        return true;
    }

    @Override 
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final String toString() {
        int i = this.chunkCount;
        String string = Arrays.toString(this.sizes);
        String string2 = Arrays.toString(this.offsets);
        String string3 = Arrays.toString(this.timesUs);
        String string4 = Arrays.toString(this.durationsUs);
        StringBuilder sb = new StringBuilder();
        sb.append("ChunkIndex(length=");
        sb.append(i);
        sb.append(", sizes=");
        sb.append(string);
        sb.append(", offsets=");
        sb.append(string2);
        sb.append(", timeUs=");
        sb.append(string3);
        sb.append(", durationsUs=");
        sb.append(string4);
        sb.append(")");
        return sb.toString();
    }
}
