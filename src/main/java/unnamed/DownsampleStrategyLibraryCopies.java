/*
 * Holds four fixed downsampling strategies, each identified by a type byte, and computes two
 * values from a source size and a requested size: the scale factor to apply and a small
 * sample-size code. getScaleFactor dispatches on the byte, and getSampleSize calls getScaleFactor
 * for type 0. In both methods the CENTER_INSIDE instance hands its work to the FIT_INSIDE
 * instance.
 */
package unnamed;

/*
 * Library copy moved unchanged out of the build: Glide's Downsampler DownsampleStrategy (its option
 * key and sample-size rules), used only by the generated request builder copy
 * (GlideRequestBuilderLibraryCopies). Glide 4.16 serves com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.
 */
final class DownsampleStrategy {
    /**
     * Set to true in the static block, which makes FIT_INSIDE use exact ratios in getScaleFactor
     * and makes getSampleSize return 2 on every path.
     */
    public static final boolean ASSERTIONS_ENABLED;
    public final byte strategyType;
    public static final DownsampleStrategy FIT_INSIDE = new DownsampleStrategy((byte) 2);
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy((byte) 0);
    public static final DownsampleStrategy SCALE_UP = new DownsampleStrategy((byte) 1);
    public static final DownsampleStrategy NONE = new DownsampleStrategy((byte) 3);
    public static final DownsampleStrategy DEFAULT = SCALE_UP;
    /**
     * Option key whose default value is SCALE_UP, the instance DEFAULT points to.
     */
    public static final OptionKey KEY = OptionKey.of(DEFAULT, "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy");

    static {
        ASSERTIONS_ENABLED = true;
    }

    public DownsampleStrategy(byte type) {
        this.strategyType = type;
    }

    /**
     * Type 2 returns 1 only when ASSERTIONS_ENABLED is false, and types 1 and 3 return 2 directly.
     * Type 0 delegates to FIT_INSIDE when its scale factor is not exactly 1.0, so the sizes only
     * matter for type 0.
     */
    public final int getSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        byte type = this.strategyType;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return 2;
                }
                if (!ASSERTIONS_ENABLED) {
                    return 1;
                }
            }
            return 2;
        }
        if (getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight) != 1.0f) {
            return FIT_INSIDE.getSampleSize(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
        }
        return 2;
    }

    /**
     * Ratios are requested size over source size, per axis. Example with source 400x200 and
     * request 100x100: the ratios are 0.25 and 0.5, so type 1 returns 0.5, type 2 returns 0.25,
     * type 0 caps the type 2 result at 1.0 and returns 0.25, and type 3 returns 1.0.
     */
    public final float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        byte type = this.strategyType;
        if (type == 0) {
            return Math.min(1.0f, FIT_INSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight));
        }
        if (type != 1) {
            if (type == 2) {
                if (ASSERTIONS_ENABLED) {
                    return Math.min((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
                } else {
                    // without exact scaling, only power-of-two reductions are possible
                    int factor = Math.max(sourceHeight / requestedHeight, sourceWidth / requestedWidth);
                    if (factor == 0) {
                        return 1.0f;
                    }
                    // Example: source 300x300 to 100x100 gives factor 3, whose highest one bit is
                    // 2, so this returns 0.5 rather than the exact 0.333. A request larger than
                    // the source gives factor 0, which takes the 1.0 branch above.
                    return 1.0f / Integer.highestOneBit(factor);
                }
            }
            return 1.0f;
        }
        return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
    }
}
