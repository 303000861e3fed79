/*
 * Scans an input byte by byte for a two-byte marker equal to atomType, checks each candidate
 * header with RouteAreaUtils.checkFrameHeader, and returns the value that check leaves in
 * positionHolder. findTimestamp runs this scan twice, once for the frame at the current peek
 * position and once for the next frame. It then reports whether a target value falls between the
 * two frames, at or after the second, or before the first.
 */
package unnamed;

import java.nio.ByteOrder;

public final class AtomSeekMap implements TimestampSearcher {
    public final int atomType;
    public final ValueHolder positionHolder;
    public final StreamInfo track;

    public AtomSeekMap(StreamInfo track, int i) {
        this.track = track;
        this.atomType = i;
        // positionHolder is shared across scans, and findAtomOffset returns whatever
        // checkFrameHeader last wrote into it.
        this.positionHolder = new ValueHolder(0);
    }

    /**
     * Leaves the peek position at the start of the first accepted frame and returns its value. If
     * no frame is found before the last 6 bytes, it moves the peek position to the end of input
     * and returns track.totalSamples.
     */
    public final long findAtomOffset(SeekableInput extractorInput) {
        ValueHolder positionHolder;
        StreamInfo track;
        while (true) {
            long peekPosition = extractorInput.getPeekPosition();
            long searchLimit = extractorInput.getLength() - 6L;
            positionHolder = this.positionHolder;
            track = this.track;
            if (peekPosition >= searchLimit) {
                break;
            }
            long frameStart = extractorInput.getPeekPosition();
            ParsableBytes scratch = new ParsableBytes(17);
            byte[] data = scratch.data;
            int i = 0;
            extractorInput.peekFully(0, 2, data);
            // The marker is read as an unsigned big-endian 16-bit value, so bytes FF F8 give
            // 0xFFF8.
            char marker = scratch.peekChar(0, ByteOrder.BIG_ENDIAN);
            int atomType = this.atomType;
            if (marker == atomType) {
                byte[] headerData = scratch.data;
                int read;
                // peek the rest of the frame header after the two marker bytes
                for (; i < 15; i += read) {
                    read = extractorInput.peek(2 + i, 15 - i, headerData);
                    if (read == -1) {
                        break;
                    }
                }
                // The limit covers the two marker bytes plus however many header bytes were
                // available, so a header cut short at the end of input is still checked with fewer
                // bytes.
                i += 2;
                scratch.setLimit(i);
                // Peeking moved the peek position; resetting it and advancing by frameStart minus
                // position puts it back on the candidate. A match then stays there, and a miss
                // continues one byte later.
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (frameStart - extractorInput.getPosition()));
                i = RouteAreaUtils.checkFrameHeader(scratch, track, atomType, positionHolder) ? 1 : 0;
            } else {
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (frameStart - extractorInput.getPosition()));
            }
            if (i != 0) {
                break;
            }
            extractorInput.advancePeekPosition(1);
        }
        // The loop only exits by break, so this repeats the bound test to tell "nothing found"
        // apart from a match.
        if (extractorInput.getPeekPosition() >= extractorInput.getLength() - 6L) {
            extractorInput.advancePeekPosition((int) (extractorInput.getLength() - extractorInput.getPeekPosition()));
            return track.totalSamples;
        }
        return positionHolder.value;
    }

    /**
     * Compares target j with the values of two consecutive frames. Code 0 means j is in [first,
     * second) and gives the first frame's offset. Code -2 means j is at or past the second and
     * gives its value and offset. Otherwise code -1 gives the first value and the original read
     * position.
     */
    @Override
    public final SearchResult findTimestamp(SeekableInput extractorInput, long j) {
        long position = extractorInput.getPosition();
        long findAtomOffset = findAtomOffset(extractorInput);
        long j2 = extractorInput.getPeekPosition();
        // Skips at least 6 bytes, or the minimum frame size if that is larger, so the second scan
        // cannot match the same frame again.
        extractorInput.advancePeekPosition(Math.max(6, this.track.minFrameSize));
        long findAtomOffset2 = findAtomOffset(extractorInput);
        long j3 = extractorInput.getPeekPosition();
        if (findAtomOffset <= j && findAtomOffset2 > j) {
            return new SearchResult(0, -9223372036854775807L, j2);
        }
        if (findAtomOffset2 <= j) {
            return new SearchResult(-2, findAtomOffset2, j3);
        }
        return new SearchResult(-1, findAtomOffset, position);
    }
}
