package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * A straight coloured line from one point to another, drawn over a row (the route line of the
 * stop lists). width is the stroke width in dp.
 */
public final class LineSegmentView extends View {
    public final Point from;
    public final Point to;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineSegmentView(Context context, int width, Point from, Point to, int color) {
        super(context);
        this.from = from;
        this.to = to;
        this.paint.setColor(color);
        this.paint.setStrokeWidth(width * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
    }
}
