/*
 * Two static instances, created once when this class is first loaded and then shared.
 */
package unnamed;

public final class SharedCodecs {
    public static final MediaCodecHelper byteCodec = new MediaCodecHelper((byte) 6);
    public static final LazySharingStarted objectPool = new LazySharingStarted();
}
