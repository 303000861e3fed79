package unnamed;

import android.util.Range;

/*
 * Library copy moved unchanged out of the build: androidx camera-core's FpsRangeFeature (a
 * groupable feature; see BaseScreenLibraryCopies). camera-core is on the class path whole and no app
 * code makes one.
 */
final class FpsRangeFeatureLibraryCopies extends BaseScreen {
    /**
     * A byte holds at most 127, so larger frame rates would wrap.
     */
    public final byte minFps;
    public final byte maxFps;
    public final FeatureType featureType;
    public static final Range RANGE_30_FPS;

    @Override
    public final FeatureType createRoot() {
        return this.featureType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder().append("FpsRangeFeature(minFps=").append(this.minFps).append(", maxFps=");
        byte b = this.maxFps;
        return StringUtils2.finish(sb, b, ')');
    }

    /**
     * Both bounds are fixed at 60, so the range always has a single value.
     */
    public FpsRangeFeatureLibraryCopies() {
        this.minFps = (byte)60;
        this.maxFps = (byte)60;
        this.featureType = FeatureType.FPS_RANGE;
    }

    static {
        // RANGE_30_FPS is a fixed 30–30 range that does not depend on minFps or maxFps.
        Integer fps30 = Integer.valueOf(30);
        RANGE_30_FPS = new Range(fps30, fps30);
    }
}
