package com.belsavik.justride.sdk.ui.features.ticket;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;

/**
 * Background of the validation toggle: the lower half of an ellipse as wide as the view, flat
 * edge at the top, filled with one colour and inset by 1dp so its anti-aliased edge is not
 * clipped.
 */
final class SemiCircleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float insetPx;
    private final RectF oval = new RectF();

    SemiCircleDrawable(final int colour, final DimensionsHelper dimensionsHelper) {
        paint.setColor(colour);
        paint.setStyle(Paint.Style.FILL);
        insetPx = dimensionsHelper.dpToPx(1f);
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        oval.set(bounds.left + insetPx, bounds.top - bounds.height(),
                bounds.right - insetPx, bounds.bottom - insetPx);
        canvas.drawArc(oval, 0f, 180f, true, paint);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
