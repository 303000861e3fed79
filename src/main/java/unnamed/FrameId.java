/*
 * Value wrapper for a frame number: two instances are equal exactly when their numbers match,
 * hashCode agrees with that, and toString hands the text to formatFrame.
 */
package unnamed;

public final class FrameId {
    public final long frameNumber;

    public FrameId(long j) {
        this.frameNumber = j;
    }

    public static String formatFrame(long j) {
        return StringBuilderUtils.concatLong(j, "Frame-");
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof FrameId) && this.frameNumber == ((FrameId) obj).frameNumber;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.frameNumber);
    }

    @Override
    public final String toString() {
        return formatFrame(this.frameNumber);
    }
}
