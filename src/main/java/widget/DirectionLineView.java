package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * Draws the line of the delay prediction diagram over its layout, in pixels of that layout.
 * Kind 1: a line from start to end (the section between the two stations). Kind 4: the dot of a
 * station at start (end is not used). The diagram's exact look is not given by the code; this is
 * its plain form.
 */
public class DirectionLineView extends View {
    private final int kind;
    private final Point start;
    private final Point end;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DirectionLineView(Context context, int kind, Point start, Point end, int color) {
        super(context);
        this.kind = kind;
        this.start = start;
        this.end = end;
        float density = context.getResources().getDisplayMetrics().density;
        this.paint.setColor(color);
        this.paint.setStrokeWidth(4 * density);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (this.kind == 1 && this.start != null && this.end != null) {
            canvas.drawLine(this.start.x, this.start.y, this.end.x, this.end.y, this.paint);
        } else if (this.kind == 4 && this.start != null) {
            canvas.drawCircle(this.start.x, this.start.y, 6 * density, this.paint);
        }
    }
}
