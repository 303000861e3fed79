/*
 * Detects raw ADTS audio, which may sit behind ID3 tags, and feeds it to one AdtsReader. sniff
 * skips any ID3 tags and then looks for a run of ADTS frame headers within the next 8192 bytes,
 * recording where the first candidate starts. init must run before read, because it stores the
 * output, lets the reader create its tracks and refreshes the output. Each read pushes up to 2048
 * bytes through the reader. seek clears the seeked flag, so the next read stamps the reader with
 * the new time offset.
 */
package unnamed;

public final class AdtsExtractor implements BindingComponent {
    public final AdtsReader adtsReader;
    public final ParsableByteArray adtsBuffer;
    /**
     * Scratch space for both the 10-byte ID3 header and the ADTS header bytes. bitReader wraps the
     * same array, so its bit reads see whatever was last peeked here.
     */
    public final ParsableByteArray id3Header;
    public final ParsableBitArray bitReader;
    /**
     * Offset where the data after the ID3 tags begins, set by the first sniff only; -1 means it is
     * not known yet.
     */
    public long firstFramePosition;
    /**
     * Stays false until the first read after construction or a seek, which hands timeOffsetUs to
     * the reader.
     */
    public boolean seeked;
    public long timeOffsetUs;
    public RouteSearchApi extractorOutput;
    public boolean seekMapSent;

    public AdtsExtractor() {
        super();
        this.adtsReader = new AdtsReader(true, null, 0, "audio/mp4a-latm");
        this.adtsBuffer = new ParsableByteArray(2048);
        this.firstFramePosition = -1L;
        this.id3Header = new ParsableByteArray(10);
        this.bitReader = new ParsableBitArray(this.id3Header.data, this.id3Header.data.length);
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean sniff(final ExtractorInput input) {
        // Byte offset where ADTS data would begin; it moves past each ID3 tag that is found.
        int startPosition = 0;
        while (true) {
            input.peekInto(0, 10, this.id3Header.data);
            this.id3Header.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (this.id3Header.readUnsignedInt24() != 4801587) {
                input.resetPeekPosition();
                input.advancePeekPosition(startPosition);
                if (this.firstFramePosition == -1L) {
                    this.firstFramePosition = startPosition;
                }
                int matchedFrameCount = 0;
                int possibleFrameSize = 0;
                int headerPosition = startPosition;
                do {
                    final DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
                    peekInput.peekFully(this.id3Header.data, 0, 2, false);
                    this.id3Header.setPosition(0);
                    // ADTS sync word
                    if ((this.id3Header.readUnsignedShort() & 0xFFF6) == 0xFFF0) {
                        // A run is accepted only when four headers have matched and the frames
                        // before the fourth add up to more than 188 bytes. With 100-byte frames,
                        // the fourth sync sees a count of 4 and a sum of 300, so it returns true.
                        if (++matchedFrameCount >= 4 && possibleFrameSize > 188) {
                            return true;
                        }
                        // Peeks the next 4 bytes. Skipping 14 bits in them lands on the 13-bit
                        // frame length, which is counted from the frame start and so includes the
                        // 6 header bytes already peeked.
                        peekInput.peekFully(this.id3Header.data, 0, 4, false);
                        this.bitReader.setPosition(0);
                        this.bitReader.skipBits(14);
                        final int frameSize = this.bitReader.readBits(13);
                        // A length of 6 or less cannot hold a frame, so it is handled like a sync
                        // mismatch.
                        if (frameSize > 6) {
                            peekInput.advancePeek(frameSize - 6, false);
                            possibleFrameSize += frameSize;
                            continue;
                        }
                        // Rewinds the peek to the start of the input and retries one byte later;
                        // the counts of the run so far are dropped below.
                        headerPosition++;
                        peekInput.peekPosition = 0;
                        peekInput.advancePeek(headerPosition, false);
                    }
                    else {
                        // The same one-byte resync applies when the sync word is missing.
                        headerPosition++;
                        peekInput.peekPosition = 0;
                        peekInput.advancePeek(headerPosition, false);
                    }
                    matchedFrameCount = 0;
                    possibleFrameSize = 0;
                } while (headerPosition - startPosition < 8192);
                return false;
            }
            // After the 3 marker bytes, the version and flag bytes are skipped, so the next four
            // bytes are the sync-safe tag size. That size excludes the 10-byte header, which is
            // already peeked, so only the tag body is skipped.
            this.id3Header.skipBytes(3);
            final int totalTagSize = this.id3Header.readSynchSafeInt();
            startPosition += totalTagSize + 10;
            input.advancePeekPosition(totalTagSize);
        }
    }

    @Override
    public final void init(final RouteSearchApi extractorOutput) {
        this.extractorOutput = extractorOutput;
        final AdtsReader adtsReader = this.adtsReader;
        final UniqueIdGenerator uniqueIdGenerator = new UniqueIdGenerator(0, 1);
        adtsReader.createTracks(extractorOutput, uniqueIdGenerator);
        extractorOutput.refresh();
    }

    @Override
    public final int read(final ExtractorInput input, final PositionHolder positionHolder) throws ParserException {
        // Throws NullPointerException if init has not stored an output yet.
        this.extractorOutput.getClass();
        final long length = input.getLength();
        final int read = input.read(this.adtsBuffer.data, 0, 2048);
        final boolean b = read == -1;
        // This runs before the end-of-input check, so even an empty stream reports its seek map
        // once.
        if (!this.seekMapSent) {
            this.extractorOutput.setListener(new Event3(-9223372036854775807L));
            this.seekMapSent = true;
        }
        if (b) {
            // Returns -1 at end of input; a return of 0 asks the caller to read again.
            return -1;
        }
        this.adtsBuffer.setPosition(0);
        this.adtsBuffer.setLimit(read);
        if (!this.seeked) {
            this.adtsReader.packetTimeUs = this.timeOffsetUs;
            this.seeked = true;
        }
        this.adtsReader.consume(this.adtsBuffer);
        return 0;
    }

    @Override
    public final void seek(final long position, final long timeOffsetUs) {
        this.seeked = false;
        this.adtsReader.seek();
        this.timeOffsetUs = timeOffsetUs;
    }
}
