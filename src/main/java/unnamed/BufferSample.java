/*
 * Pairs a ByteBuffer with an offset behind ImagePlane. The two constructors take the same values
 * in opposite order and differ only in the kind they record.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferSample implements ImagePlane {
    public final byte kind;
    public final int offset;
    public final ByteBuffer buffer;

    @Override // unnamed.ImagePlane
    public final int getKind() {
        // Kind 0, from the offset-first constructor, reports 1; kind 1 reports 2.
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    @Override // unnamed.ImagePlane
    public final int getOffset() {
        // Both kinds return the same field, and getBuffer works the same way.
        switch (this.kind) {
            case 0:
                return this.offset;
            default:
                return this.offset;
        }
    }

    @Override // unnamed.ImagePlane
    public final ByteBuffer getBuffer() {
        switch (this.kind) {
            case 0:
                return this.buffer;
            default:
                return this.buffer;
        }
    }

    public BufferSample(int offset, ByteBuffer buffer) {
        this.kind = (byte) 0;
        this.offset = offset;
        this.buffer = buffer;
    }

    public BufferSample(ByteBuffer buffer, int offset) {
        this.kind = (byte) 1;
        this.buffer = buffer;
        this.offset = offset;
    }
}
