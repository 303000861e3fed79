/*
 * Base class for drawing a progress indicator. Subclasses supply the track, line, segment and
 * cache-clearing steps, and they share the Path, output Path, PathMeasure and Matrix set up here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public abstract class ProgressIndicatorDrawer {
    public final Matrix matrix;
    public final Path path = new Path();
    public final Path outputPath = new Path();
    /**
     * pathMeasure is bound to path while path is still empty; a PathMeasure reads its path when it
     * is set, so lengths after later changes to path require the path to be set on it again.
     */
    public final PathMeasure pathMeasure = new PathMeasure(this.path, false);
    public final IndicatorSpec spec;

    public ProgressIndicatorDrawer(IndicatorSpec spec) {
        this.spec = spec;
        this.matrix = new Matrix();
    }

    /**
     * Angle in degrees of the vector (fArr[0], fArr[1]) via atan2(y, x): (0, 1) gives 90 and (-1,
     * 0) gives 180.
     */
    public static float toDegrees(float[] fArr) {
        return (float) Math.toDegrees(Math.atan2(fArr[1], fArr[0]));
    }

    public abstract void clearCache();

    public abstract void drawIndicatorLine(Canvas canvas, Paint paint, float startFraction, float endFraction, int index, int totalCount, int startIndexOffset);

    public abstract void drawIndicatorTrack(Canvas canvas, Rect rect, float f, boolean z, boolean z2);

    public void drawIndicatorOverlay(int index, int totalCount, Canvas canvas, Paint paint) {
    }

    public abstract void drawSegment(Canvas canvas, Paint paint, TouchState progress, int index);

    public int getPreferredWidth() {
        // Casts spec to LinearProgressIndicatorSpec, so any other spec type throws
        // ClassCastException. The width is a plus twice l.
        return ((LinearProgressIndicatorSpec) this.spec).a + (((LinearProgressIndicatorSpec) this.spec).l * 2);
    }

    public int getSegmentIndex() {
        // Returns -1 unless a subclass overrides it.
        return -1;
    }

}
