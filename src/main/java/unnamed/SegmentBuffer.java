/*
 * Collects byte ranges for one tag: openForTag opens a segment only when the tag matches, append
 * copies bytes while it is open, and truncateAndClose trims the tail and closes it. Each segment
 * resumes at length 3, so the first three bytes stay as a fixed prefix.
 */
package unnamed;

import java.util.Arrays;

public final class SegmentBuffer {
    public byte[] buffer = new byte[131];
    public int length;
    public boolean open;
    public boolean closed;
    public final short tag;

    public SegmentBuffer(int tag) {
        this.tag = (short) tag;
        buffer[2] = 1;
    }

    public final void openForTag(int tag) {
        AppUtils3.checkTrue(!this.open);
        this.open = tag == this.tag;
        if (this.open) {
            this.length = 3;
            this.closed = false;
        }
    }

    public final void reset() {
        this.closed = false;
        this.open = false;
    }

    public final boolean truncateAndClose(int amount) {
        if (!this.open) {
            return false;
        }
        this.length -= amount;
        this.closed = true;
        // The and-assignment clears open, so this always returns true here.
        return !(this.open &= false);
    }

    public final void append(int offset, int offsetLimit, byte[] data) {
        if (!this.open) {
            // new segment not for this buffer, ignore append
            return;
        }
        int appendedLength = offsetLimit - offset;
        // Grows to twice the needed size; length 130 plus 10 bytes needs 140 and gives 280.
        if (buffer.length < (length + appendedLength)) {
            byte[] appended = Arrays.copyOf(buffer, (length + appendedLength) * 2);
            buffer = appended;
        }

        System.arraycopy(data, offset, buffer, length, appendedLength);

        length += appendedLength;
    }
}
