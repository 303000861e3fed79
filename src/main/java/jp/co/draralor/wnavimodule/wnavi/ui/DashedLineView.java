/*
 * Draws a vertical dashed line down the left edge of the view, with stroke width and dash length
 * scaled by the screen's scaled density; callers set the dash length and color before it is drawn.
 */
package jp.co.draralor.wnavimodule.wnavi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
    private Path path;
    private Paint paint;
    private PathEffect effects;
    private float density;
    private int dashLength = 0;
    private int lineColor = 0;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity also carries the user's font scale, so the stroke and dashes grow with the
        // text size setting.
        density = context.getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12 * density);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // lineColor starts at 0, a fully transparent color, until setLineColor is called.
        paint.setColor(lineColor);
        paint.setPathEffect(effects);

        int endY = getMeasuredHeight();

        path.moveTo(0, -dashLength * density);
        path.lineTo(0, endY);

        canvas.drawPath(path, paint);
    }

    public void setDashLength(int length) {
        dashLength = length;

        float dashLength = length * density;
        // Dashes and gaps are equal: a length of 4 at density 2 gives 8-pixel dashes separated by
        // 8-pixel gaps.
        float[] intervals = { dashLength, dashLength, dashLength, dashLength };
        effects = new DashPathEffect(intervals, 0);
    }

    public void setLineColor(int color) {
        lineColor = color;
    }
}
