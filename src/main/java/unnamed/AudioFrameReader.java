/*
 * Base for readers of framed audio: subclasses parse packet headers through readPacketHeader,
 * while this class keeps the shared per-stream state (frame time, pending seek, header state,
 * packet buffer) that resetState clears.
 */
package unnamed;

public abstract class AudioFrameReader
{
    public final AztecDetectorResult scratchBuffer;
    public RouteSearchApi trackOutput;
    public FrameSeeker extractorOutput;
    public boolean hasFirstFrame;
    public long frameTimeUs;
    public int sampleRate;
    public BoundsPair packetBuffer;
    public RouteResult output;
    public long frameCount;
    public boolean finished;
    public long pendingSeekUs;
    public byte headerState;
    public long packetStartUs;

    public AudioFrameReader()
    {
        scratchBuffer = new AztecDetectorResult();
        packetBuffer = new BoundsPair((byte) 3);
    }

    /**
     * Only a buffer whose first byte is 0xFF is probed. The upper four bits of the third byte give
     * the block-size code, so 0x6A gives 6. Codes 6 and 7 first skip four bytes and read an
     * encoded number. EventUtil.blockSizeFor then derives the result, and the position is rewound
     * to 0. Any other first byte returns -1 and leaves the position as it was.
     */
    public long readFrameTimestamp(ParsableByteArray buffer)
    {
        byte[] data = buffer.data;
        if ((data[0] & 0xFF) == 0xFF) {
            int blockSizeIndex = (data[2] & 0xFF) >> 4;
            if (blockSizeIndex == 6 || blockSizeIndex == 7) {
                buffer.skipBytes(4);
                buffer.readEncodedLong();
            }
            long timestamp = EventUtil.blockSizeFor(blockSizeIndex, buffer);
            buffer.setPosition(0);
            return timestamp;
        }
        return -1L;
    }

    public abstract boolean readPacketHeader(ParsableByteArray buffer, long position, BoundsPair frameInfo) throws ParserException;

    public void setFrameTimeUs(long val)
    {
        this.frameTimeUs = val;
    }

    /**
     * Passing true is a full reset: a new packet buffer, packet start 0 and header state 0.
     * Passing false keeps those and sets header state 1. Both clear the pending seek to -1 and the
     * frame time to 0.
     */
    public void resetState(boolean includeFirstFrame)
    {
        if (includeFirstFrame) {
            this.packetBuffer = new BoundsPair((byte) 3);
            this.packetStartUs = 0L;
            this.headerState = 0;
        } else {
            this.headerState = 1;
        }
        this.pendingSeekUs = -1L;
        this.frameTimeUs = 0L;
    }
}
