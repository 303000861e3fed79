/*
 * Writes per-sample metadata for one track to a RouteResult output. It holds per-sample arrays in
 * a SampleStore, reports sample flags and walks samples with advance. For encrypted samples it
 * sends a one-byte header, the IV and optional subsample data. The sampleIndex, subsampleIndex and
 * subsampleCounter cursors are shared by all methods; reset clears them and turns encryption off.
 * The constructor sets the output format once before resetting.
 */
package unnamed;

public final class SampleMetadataWriter {
    public final RouteResult trackOutput;
    public final androidx.media3.common.b format;
    public final SampleStore sampleHolder;
    public final ParsableBytes subsampleBuffer;
    public final ParsableBytes headerBuffer;
    public final ParsableBytes scratchBuffer;

    public TrackFormat trackInfo;
    public SampleReference sampleSource;
    public boolean encryptionEnabled;
    public int sampleIndex;
    public int subsampleIndex;
    public int subsampleCounter;
    public int pendingFlags;

    public SampleMetadataWriter(RouteResult trackOutput, TrackFormat trackInfo, SampleReference sampleSource, androidx.media3.common.b format) {
        this.trackOutput = trackOutput;
        this.trackInfo = trackInfo;
        this.sampleSource = sampleSource;
        this.format = format;
        this.sampleHolder = new SampleStore();
        this.subsampleBuffer = new ParsableBytes();
        // One-byte buffer holding the header byte that writeSampleEncryption sends before the IV.
        this.headerBuffer = new ParsableBytes(1);
        this.scratchBuffer = new ParsableBytes();
        this.trackInfo = trackInfo;
        this.sampleSource = sampleSource;
        // The output receives the format before any sample data is written.
        trackOutput.setFormat(format);
        reset();
    }

    public final int getSampleFlags() {
        int flags;
        if (!this.encryptionEnabled) {
            // Without encryption the flags come from the track table; with encryption only the
            // keyframe bit is known, as 1 or 0.
            flags = this.trackInfo.flags[this.sampleIndex];
        } else if (this.sampleHolder.keyframes[this.sampleIndex]) {
            flags = 1;
        } else {
            flags = 0;
        }

        // Marks the sample as encrypted.
        if (this.getCurrentEncryptionInfo() != null) {
            // Example: an encrypted keyframe returns 0x40000001.
            return 0x40000000 | flags;
        }

        return flags;
    }

    /**
     * A sample-level EncryptionInfo takes precedence. Otherwise the track table is indexed by the
     * reference's trackIndex. Info that is present but not marked encrypted yields null.
     */
    public final EncryptionInfo getCurrentEncryptionInfo() {
        if (!this.encryptionEnabled) {
            return null;
        } else {
            SampleStore sampleHolder = this.sampleHolder;
            SampleReference reference = sampleHolder.reference;
            int descriptionIndex = reference.trackIndex;
            EncryptionInfo encryptionInfo = sampleHolder.encryptionInfo;
            if (encryptionInfo == null) {
                encryptionInfo = this.trackInfo.trackEncryption.encryptionInfos[descriptionIndex];
            }

            if (encryptionInfo != null && encryptionInfo.isEncrypted) {
                return encryptionInfo;
            }

            return null;
        }
    }

    /**
     * Moves to the next sample and returns true while the current run in subsampleCounts still has
     * samples left. Example with a run length of 2: the first call returns true, and the second
     * returns false and moves subsampleIndex on. It always returns false when encryption is off.
     */
    public final boolean advance() {
        ++this.sampleIndex;
        if (!this.encryptionEnabled) {
            return false;
        } else {
            ++this.subsampleCounter;
            if (this.subsampleCounter == this.sampleHolder.subsampleCounts[this.subsampleIndex]) {
                ++this.subsampleIndex;
                this.subsampleCounter = 0;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the number of bytes sent, or 0 when the sample is not encrypted.
     */
    public final int writeSampleEncryption(int dataSize, int writeSubsampleCount) {
        EncryptionInfo encryptionInfo = this.getCurrentEncryptionInfo();
        if (encryptionInfo == null) {
            return 0;
        } else {
            ParsableBytes ivData = this.scratchBuffer;
            SampleStore sampleHolder = this.sampleHolder;
            int ivSize;
            // A non-zero sampleSize means the IV is read from encryptionBuffer with that length.
            // Otherwise the info's constant iv is copied into the scratch buffer.
            if (encryptionInfo.sampleSize != 0) {
                ivData = sampleHolder.encryptionBuffer;
                ivSize = encryptionInfo.sampleSize;
            } else {
                byte[] iv = encryptionInfo.iv;
                ivData.setData(iv.length, iv);
                ivSize = iv.length;
            }

            int subsampleEncryption;
            if (sampleHolder.subsampleEncryption && sampleHolder.subsampleEncryptionFlags[this.sampleIndex]) {
                subsampleEncryption = 1;
            } else {
                subsampleEncryption = 0;
            }

            boolean writeSubsampleData;
            // Subsample data is written when the sample has its own subsample encryption or when
            // writeSubsampleCount is non-zero.
            if (subsampleEncryption == 0 && writeSubsampleCount == 0) {
                writeSubsampleData = false;
            } else {
                writeSubsampleData = true;
            }

            ParsableBytes header = this.headerBuffer;
            byte[] data = header.data;
            byte signalBit;
            if (writeSubsampleData) {
                signalBit = Byte.MIN_VALUE;
            } else {
                signalBit = 0;
            }

            // The top bit signals that subsample data follows the IV.
            data[0] = (byte) (signalBit | ivSize);
            header.setPosition(0);
            this.trackOutput.sendSample(this.headerBuffer, 1, 1);
            this.trackOutput.sendSample(ivData, ivSize, 1);
            if (!writeSubsampleData) {
                return ivSize + 1;
            } else {
                if (subsampleEncryption == 0) {
                    // Builds one 8-byte block in big-endian order: a count of 1 in two bytes,
                    // writeSubsampleCount in two bytes and dataSize in four. Example: 10 and 500
                    // give 00 01 00 0A 00 00 01 F4, and the method returns ivSize + 9.
                    this.subsampleBuffer.setLimit(8);
                    data = this.subsampleBuffer.data;
                    data[0] = 0;
                    data[1] = 1;
                    data[2] = (byte) (writeSubsampleCount >> 8 & 255);
                    data[3] = (byte) (writeSubsampleCount & 255);
                    data[4] = (byte) (dataSize >> 24 & 255);
                    data[5] = (byte) (dataSize >> 16 & 255);
                    data[6] = (byte) (dataSize >> 8 & 255);
                    data[7] = (byte) (dataSize & 255);
                    this.trackOutput.sendSample(this.subsampleBuffer, 8, 1);
                    return ivSize + 1 + 8;
                } else {
                    ParsableBytes subsampleData = sampleHolder.encryptionBuffer;
                    // Reads the entry count and then steps back 2 bytes, so the copy or send
                    // starts at the count. Example: 3 entries give a length of 20 bytes.
                    int subsampleCount = subsampleData.readUnsignedShort();
                    subsampleData.skipBytes(-2);
                    int subsampleDataLength = subsampleCount * 6 + 2;
                    if (writeSubsampleCount != 0) {
                        this.subsampleBuffer.setLimit(subsampleDataLength);
                        data = this.subsampleBuffer.data;
                        subsampleData.copyTo(0, subsampleDataLength, data);
                        // Adds writeSubsampleCount to the first entry's 16-bit field in the copy,
                        // leaving the stored buffer unchanged. Example: 5 + 10 gives 15. Sums
                        // above 65535 keep only their low 16 bits.
                        int clearDataSize = ((data[2] & 255) << 8 | data[3] & 255) + writeSubsampleCount;
                        data[2] = (byte) (clearDataSize >> 8 & 255);
                        data[3] = (byte) (clearDataSize & 255);
                        subsampleData = this.subsampleBuffer;
                    }

                    this.trackOutput.sendSample(subsampleData, subsampleDataLength, 1);
                    return ivSize + 1 + subsampleDataLength;
                }
            }
        }
    }

    /**
     * Clears the sample store's counters and flags and all three cursors, and turns encryption
     * off.
     */
    public final void reset() {
        SampleStore sampleHolder = this.sampleHolder;
        sampleHolder.sampleCount = 0;
        sampleHolder.dataOffset = 0L;
        sampleHolder.hasSubsampleSizes = false;
        sampleHolder.subsampleEncryption = false;
        sampleHolder.hasKeyframe = false;
        sampleHolder.encryptionInfo = null;
        this.sampleIndex = 0;
        this.subsampleIndex = 0;
        this.subsampleCounter = 0;
        this.pendingFlags = 0;
        this.encryptionEnabled = false;
    }
}
