/*
 * Demultiplexes an MPEG transport stream made of 188-byte packets that begin with the 0x47 (71)
 * sync byte. While the seeking flag is set and the input length is known, read first works out the
 * stream duration from the first and last PCR through pcrSeeker. It then publishes a seek map to
 * output once and serves pending binary-search seeks. Otherwise, or once those steps pass, each
 * call parses at most one packet and hands its payload to the reader registered for the packet's
 * PID. seek resets timestamps, buffer and continuity state and closes every reader. sniff checks
 * for the packet pattern, and init picks the output.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.Collections;
import java.util.List;

public final class TsExtractor implements BindingComponent {
    /**
     * This is set only when a duration was found; while it is null, no binary-search seeks are
     * served.
     */
    public BinarySearchSeeker tsSeeker;
    public int counter;
    public boolean seeking;
    public boolean seekMapSent;
    public boolean pendingReset;
    public final FeatureGroup readerFactory;
    public final int flags;
    public final TrackFormatSupport timestampAdjuster;
    public final List timestampAdjusters;
    public final ParsableByteArray packetBuffer;
    public final SparseBooleanArray seenPids;
    public final SparseBooleanArray ignoredPids;
    public final SparseArray pidPayloadReaders;
    public final SparseIntArray continuityCounters;
    public final DurationReader pcrSeeker;
    public RouteSearchApi output;
    /**
     * Starts at -1; a value of 0 or less makes duration reading finish at once.
     */
    public int pcrPid;

    public TsExtractor(int flags, TrackFormatSupport formatSupport,
                       TimeoutOptions timestampAdjuster,
                       FeatureGroup payloadReaderFactory) {
        this.readerFactory = payloadReaderFactory;
        this.flags = flags;
        this.timestampAdjuster = formatSupport;
        this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        // Holds 50 packets (9400 = 50 × 188).
        this.packetBuffer = new ParsableByteArray(new byte[9400], 0);
        this.seenPids = new SparseBooleanArray();
        this.ignoredPids = new SparseBooleanArray();
        this.pidPayloadReaders = new SparseArray<>();
        this.continuityCounters = new SparseIntArray();
        this.pcrSeeker = new DurationReader((byte) 1);
        this.output = RouteSearchApi.PLACEHOLDER;
        this.pcrPid = -1;
        this.seenPids.clear();
        this.pidPayloadReaders.clear();
        SparseArray initialReaders = new SparseArray<>();
        int size = initialReaders.size();
        for (int i = 0; i < size; i++) {
            this.pidPayloadReaders.put(initialReaders.keyAt(i), (Transport) initialReaders.valueAt(i));
        }
        // PID 0 carries the program association table in MPEG-TS, so a SectionReader wrapping a
        // BoundsPair that holds this extractor is registered there.
        this.pidPayloadReaders.put(0, new SectionReader(new BoundsPair(this)));
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder positionHolder) throws ParserException {
        long length = input.getLength();
        if (this.seeking) {
            // This keeps the unset marker if the backward search finds no PCR.
            long pcrValue = -9223372036854775807L;
            DurationReader durationReader = this.pcrSeeker;
            if (length != -1L && !durationReader.durationReadDone) {
                int pcrPid = this.pcrPid;
                TimeoutOptions adjuster = durationReader.pcrTimestampAdjuster;
                ParsableByteArray searchBuffer = durationReader.packetBuffer;
                if (pcrPid <= 0) {
                    durationReader.finishReadDuration(input);
                    return 0;
                }
                if (!durationReader.lastPcrRead) {
                    long inputLength = input.getLength();
                    // At most 600 packets (112800 = 600 × 188) from the end are searched; a
                    // 50,000-byte input is searched whole, starting at offset 0.
                    int bytesToSearch = (int) Math.min(112800L, inputLength);
                    long searchStart = inputLength - bytesToSearch;
                    // If the input is elsewhere, the wanted offset is reported through
                    // positionHolder with result 1, and this step runs again on the next call.
                    if (input.getPosition() != searchStart) {
                        positionHolder.position = searchStart;
                        return 1;
                    }
                    searchBuffer.reset(bytesToSearch);
                    input.resetPeekPosition();
                    input.fillBuffer(0, bytesToSearch, searchBuffer.data);
                    int start = searchBuffer.position;
                    int end = searchBuffer.limit;
                    // The walk starts at the last whole packet inside the read window.
                    int packetStart = end - 188;
                    // Search backwards for a packet that is surrounded by sync bytes and carries a PCR.
                    searchLoop:
                    while (packetStart >= start) {
                        byte[] data = searchBuffer.data;
                        int offset = -4;
                        int syncCount = 0;
                        while (true) {
                            if (offset <= 4) {
                                int index = offset * 188 + packetStart;
                                if (index < start || index >= end || data[index] != 71) {
                                    syncCount = 0;
                                    offset++;
                                    continue;
                                }
                                // packetStart qualifies only when five sync bytes in a row, at
                                // 188-byte spacing, fall within the window of four packets on
                                // either side. Any non-sync or out-of-range slot restarts the
                                // count.
                                if (++syncCount != 5) {
                                    offset++;
                                    continue;
                                }
                                // If this candidate carries no PCR for pcrPid, the walk steps back
                                // one byte, not one packet.
                                long pcr = AppUtils.readPcrFromPacket(searchBuffer, packetStart, pcrPid);
                                if (pcr != -9223372036854775807L) {
                                    pcrValue = pcr;
                                    break;
                                }
                            }
                            packetStart--;
                            continue searchLoop;
                        }
                        break;
                    }
                    // Each stage ends with result 0 and sets its progress flag, so successive
                    // calls move from the last PCR, to the first PCR, to the duration.
                    durationReader.lastPcrValue = pcrValue;
                    durationReader.lastPcrRead = true;
                    return 0;
                }
                if (durationReader.lastPcrValue == -9223372036854775807L) {
                    durationReader.finishReadDuration(input);
                    return 0;
                }
                if (!durationReader.firstPcrRead) {
                    // From offset 0 every byte equal to 0x47 is tried in turn, with no run of sync
                    // bytes required, and the first PCR found is kept.
                    int bytesToSearch = (int) Math.min(112800L, input.getLength());
                    if (input.getPosition() != 0L) {
                        positionHolder.position = 0L;
                        return 1;
                    }
                    searchBuffer.reset(bytesToSearch);
                    input.resetPeekPosition();
                    input.fillBuffer(0, bytesToSearch, searchBuffer.data);
                    int searchPosition = searchBuffer.position;
                    int searchLimit = searchBuffer.limit;
                    long firstPcr;
                    while (true) {
                        if (searchPosition >= searchLimit) {
                            firstPcr = -9223372036854775807L;
                            break;
                        }
                        if (searchBuffer.data[searchPosition] == 71) {
                            firstPcr = AppUtils.readPcrFromPacket(searchBuffer, searchPosition, pcrPid);
                            if (firstPcr != -9223372036854775807L) {
                                break;
                            }
                        }
                        searchPosition++;
                    }
                    durationReader.firstPcrValue = firstPcr;
                    durationReader.firstPcrRead = true;
                    return 0;
                }
                long firstPcrValue = durationReader.firstPcrValue;
                if (firstPcrValue == -9223372036854775807L) {
                    durationReader.finishReadDuration(input);
                    return 0;
                }
                long minTimestampUs = adjuster.adjustTsTimestamp(firstPcrValue);
                // The duration is the adjusted last PCR minus the adjusted first; for example,
                // 61,000,000 minus 1,000,000 gives 60,000,000 µs.
                durationReader.durationUs = adjuster.adjustTsTimestampGreaterThanPrevious(durationReader.lastPcrValue) - minTimestampUs;
                durationReader.finishReadDuration(input);
                return 0;
            }
            // The seek map goes to output only once, after duration reading is done or skipped.
            if (!this.seekMapSent) {
                this.seekMapSent = true;
                long durationUs = durationReader.durationUs;
                if (durationUs != -9223372036854775807L) {
                    TimeoutOptions adjuster = durationReader.pcrTimestampAdjuster;
                    int pcrPid = this.pcrPid;
                    ZipFunction timestampConverter = new ZipFunction((byte) 9, false);
                    ListHolder2 timestampSeeker = new ListHolder2(pcrPid, adjuster);
                    BinarySearchSeeker seeker = this.tsSeeker = new BinarySearchSeeker(timestampConverter, timestampSeeker,
                            durationUs, durationUs + 1L, 0L, length, 188L, 940);
                    this.output.setListener(seeker.seekMap);
                } else {
                    // Without a duration, output gets an Event3 carrying the unset duration, so no
                    // binary-search seeker exists.
                    this.output.setListener(new Event3(durationUs));
                }
            }
            // A reset flagged during packet parsing seeks to 0. If the input is not at 0, the move
            // is requested with result 1.
            if (this.pendingReset) {
                this.pendingReset = false;
                seek(0L, 0L);
                if (input.getPosition() != 0L) {
                    positionHolder.position = 0L;
                    return 1;
                }
            }
            BinarySearchSeeker seeker = this.tsSeeker;
            if (seeker != null && seeker.seekOperation != null) {
                return seeker.handlePendingSeek(input, positionHolder);
            }
        }
        ParsableByteArray buffer = this.packetBuffer;
        byte[] data = buffer.data;
        // When fewer than 188 bytes of room remain, the unread tail moves to the front of the
        // array. For example, position 9300 and limit 9400 move 100 bytes to offset 0.
        if (9400 - buffer.position < 188) {
            int bytesLeft = buffer.bytesLeft();
            if (bytesLeft > 0) {
                System.arraycopy(data, buffer.position, data, 0, bytesLeft);
            }
            buffer.resetData(bytesLeft, data);
        }
        SparseArray readers;
        // The buffer is filled until at least one whole packet's worth of bytes is available.
        while (true) {
            int bytesLeft = buffer.bytesLeft();
            readers = this.pidPayloadReaders;
            if (bytesLeft >= 188) {
                break;
            }
            int limit = buffer.limit;
            int read = input.read(data, limit, 9400 - limit);
            if (read == -1) {
                // At end of input, each PesReader with state 3 and payload size -1 is handed an
                // empty buffer with flag 1 before -1 is returned.
                for (int i = 0; i < readers.size(); i++) {
                    Transport reader = (Transport) readers.valueAt(i);
                    if (reader instanceof PesReader) {
                        PesReader pesReader = (PesReader) reader;
                        if (pesReader.state == 3 && pesReader.payloadSize == -1) {
                            pesReader.handleMessage(1, new ParsableByteArray());
                        }
                    }
                }
                return -1;
            }
            buffer.setLimit(limit + read);
        }
        int syncPosition = buffer.position;
        int searchLimit = buffer.limit;
        byte[] packetData = buffer.data;
        // Bytes before the next 0x47 are skipped, so the parser recovers sync after garbage.
        for (; syncPosition < searchLimit && packetData[syncPosition] != 71; syncPosition++) {}
        buffer.setPosition(syncPosition);
        int packetEnd = syncPosition + 188;
        int dataLimit = buffer.limit;
        // If the packet is only partly buffered, position stays at its sync byte and the packet is
        // parsed on a later call.
        if (packetEnd > dataLimit) {
            return 0;
        }
        int header = buffer.readInt();
        // Packets with the transport error bit set are dropped whole.
        if ((0x800000 & header) != 0) {
            buffer.setPosition(packetEnd);
            return 0;
        }
        int packetFlags;
        if ((0x400000 & header) != 0) {
            packetFlags = 1;
        } else {
            packetFlags = 0;
        }
        // For example, header 0x47011110 gives PID 0x111 (273), no adaptation field, payload
        // present and continuity counter 0.
        int pid = (0x1fff00 & header) >> 8;
        int adaptationFieldExists = (header & 0x20) != 0 ? 1 : 0;
        Transport payloadReader;
        if ((header & 0x10) != 0) {
            payloadReader = (Transport) readers.get(pid);
        } else {
            payloadReader = null;
        }
        // Packets without payload, or on a PID with no registered reader, are skipped.
        if (payloadReader == null) {
            buffer.setPosition(packetEnd);
            return 0;
        }
        int continuityCounter = header & 0xf;
        SparseIntArray counters = this.continuityCounters;
        // With no earlier counter the default is the current value minus one, so the first packet
        // on a PID is neither a duplicate nor a gap.
        int previousCounter = counters.get(pid, continuityCounter - 1);
        counters.put(pid, continuityCounter);
        // A repeated counter marks a duplicate packet, which is dropped.
        if (previousCounter == continuityCounter) {
            buffer.setPosition(packetEnd);
            return 0;
        }
        previousCounter++;
        // A gap closes the reader before this payload is delivered. For example, previous 15 and
        // current 0 is fine because 16 & 0xf is 0, but previous 3 and current 5 closes it.
        if (continuityCounter != (previousCounter & 0xf)) {
            payloadReader.close();
        }
        if (adaptationFieldExists != 0) {
            // The length byte counts the flags byte, so after reading flags only length minus one
            // bytes are skipped. Flag bit 0x40 adds 2 to packetFlags, and the payload-start bit
            // gave 1.
            int adaptationFieldLength = buffer.readUnsignedByte();
            packetFlags |= (buffer.readUnsignedByte() & 0x40) != 0 ? 2 : 0;
            adaptationFieldLength--;
            buffer.skipBytes(adaptationFieldLength);
        }
        boolean wasSeeking = this.seeking;
        if (wasSeeking || !this.ignoredPids.get(pid, false)) {
            // The limit is narrowed to this packet's end so the reader cannot run into the next
            // packet, then restored.
            buffer.setLimit(packetEnd);
            payloadReader.handleMessage(packetFlags, buffer);
            buffer.setLimit(dataLimit);
        }
        // If the seeking flag turned on while this payload was handled and the length is known,
        // the next call seeks back to the start.
        if (!wasSeeking && this.seeking && length != -1L) {
            this.pendingReset = true;
        }
        buffer.setPosition(packetEnd);
        return 0;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        byte[] data = this.packetBuffer.data;
        DefaultExtractorInput extractorInput = (DefaultExtractorInput) input;
        // Peeks five packets (940 bytes) into packetBuffer's own array, overwriting its first 940
        // bytes.
        extractorInput.peekBytes(data, 0, 940, false);
        int start = 0;
        // Look for five consecutive packets starting with the sync byte.
        candidateLoop:
        while (start < 188) {
            for (int i = 0; i < 5; i++) {
                if (data[i * 188 + start] != 71) {
                    start++;
                    continue candidateLoop;
                }
            }
            // For example, sync bytes at 3, 191, 379, 567 and 755 return true with the peek
            // position advanced by 3.
            extractorInput.advancePeek(start, false);
            return true;
        }
        return false;
    }

    @Override
    public final void seek(long position, long timeUs) {
        SparseArray readers = this.pidPayloadReaders;
        List adjusters = this.timestampAdjusters;
        int size = adjusters.size();
        int i = 0;
        for (int j = 0; j < size; j++) {
            TimeoutOptions adjuster = (TimeoutOptions) adjusters.get(j);
            long offsetUs;
            synchronized (adjuster) {
                offsetUs = adjuster.timestampOffsetUs;
            }
            // An adjuster is reset to timeUs when its offset is unset, or when its first sample
            // time is known, non-zero and differs from timeUs. For example, a first sample at
            // 5,000,000 and a seek to 2,000,000 trigger a reset.
            boolean resetAdjuster = offsetUs == -9223372036854775807L;
            if (!resetAdjuster) {
                long firstSampleUs = adjuster.getFirstSampleTimestampUs();
                resetAdjuster = firstSampleUs != -9223372036854775807L && firstSampleUs != 0L && firstSampleUs != timeUs;
            }
            if (resetAdjuster) {
                adjuster.reset(timeUs);
            }
        }
        // A seek to time 0 does not set a target on the binary-search seeker.
        if (timeUs != 0L) {
            BinarySearchSeeker seeker = this.tsSeeker;
            if (seeker != null) {
                seeker.setSeekTargetUs(timeUs);
            }
        }
        // Buffered bytes and continuity counters are dropped, and every reader is closed, so
        // parsing restarts cleanly at the new position.
        this.packetBuffer.reset(0);
        this.continuityCounters.clear();
        for (; i < readers.size(); i++) {
            ((Transport) readers.valueAt(i)).close();
        }
    }

    @Override
    public final void init(RouteSearchApi output) {
        // When flag bit 0 is clear, the output is wrapped in a ToStringHelper together with
        // timestampAdjuster; otherwise it is used as given.
        this.output = (this.flags & 1) == 0 ? new ToStringHelper(output, this.timestampAdjuster) : output;
    }

    @Override
    public final void release() {
    }
}
