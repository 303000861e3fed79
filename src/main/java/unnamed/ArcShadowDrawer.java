/*
 * Draws a soft shadow for an arc, using the angles and bounds held in the shared ArcShadowState.
 * It fills the static DrawParams COLORS and POSITIONS arrays, so every call overwrites the values
 * the previous call left there. It then builds a radial gradient from them and paints a pie slice
 * under the given matrix. For a positive or zero sweep, the arc's own wedge is first traced into
 * the shared path and clipped out, so the shadow falls only around it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowDrawer extends MatrixDrawer {
    public final ArcShadowState shadowState;

    public ArcShadowDrawer(ArcShadowState shadowState) {
        this.shadowState = shadowState;
    }

    @Override
    public final void draw(Matrix matrix, DrawParams drawParams, int shadowSize, Canvas canvas) {
        RectF tempRect = ArcShadowState.TEMP_RECT;
        ArcShadowState arcShadowState = this.shadowState;
        float startAngle = arcShadowState.startAngle;
        float sweepAngle = arcShadowState.sweepAngle;
        RectF bounds = new RectF(arcShadowState.left, arcShadowState.top, arcShadowState.right, arcShadowState.bottom);
        Paint paint = (Paint) drawParams.paint;
        // A negative sweep gives 1 here. That case reverses the colour order and skips the path,
        // clip and inset steps, so the bounds stay exactly as stored.
        int negativeSweep = sweepAngle < 0.0f ? 1 : 0;
        Path path = (Path) drawParams.path;
        int[] colorsArr = DrawParams.COLORS;
        if (negativeSweep != 0) {
            colorsArr[0] = 0;
            colorsArr[1] = drawParams.endColor;
            colorsArr[2] = drawParams.middleColor;
            colorsArr[3] = drawParams.startColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // A negative inset grows the bounds by shadowSize on every side, which carries the
            // gradient past the arc's edge.
            bounds.inset(-shadowSize, -shadowSize);
            colorsArr[0] = 0;
            colorsArr[1] = drawParams.startColor;
            colorsArr[2] = drawParams.middleColor;
            colorsArr[3] = drawParams.endColor;
        }
        float radius = bounds.width() / 2.0f;

        // Zero or negative width stops here, before the division by radius on the next line.
        if (radius <= 0.0f) {
            return;
        }
        // For example, radius 50 and shadowSize 10 give gradientStart 0.8, so positions[1] becomes
        // 0.8 and positions[2] becomes 0.9, halfway between 0.8 and 1.
        float gradientStart = 1.0f - (shadowSize / radius);
        float[] positions = DrawParams.POSITIONS;
        positions[1] = gradientStart;
        positions[2] = ((1.0f - gradientStart) / 2.0f) + gradientStart;
        paint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colorsArr, positions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        // The y axis is scaled by height over width, so the circular gradient of radius width/2
        // takes the aspect ratio of the bounds.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (negativeSweep == 0) {
            // After a DIFFERENCE clip, anything drawn lands only outside the wedge path.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, (Paint) drawParams.strokePaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        // Restoring drops the matrix, the scale and the clip, leaving the canvas as the caller
        // gave it.
        canvas.restore();
    }
}
