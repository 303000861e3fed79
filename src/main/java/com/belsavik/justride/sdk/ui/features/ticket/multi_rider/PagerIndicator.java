/*
 * Draws a row of page dots for a pager, with one circle per page, centred in the view both ways.
 * The selected page is drawn filled and the others as outlined rings. Until applyColor runs,
 * spacing and stroke width are zero and both paints are null. setPageCount and setSelectedIndex
 * only store a value and invalidate, so onDraw repaints with it.
 */
package com.belsavik.justride.sdk.ui.features.ticket.multi_rider;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;

public class PagerIndicator extends View {

    private DimensionsHelper densityConverter;
    private int spacing;
    private int pageCount;
    private int selectedIndex;
    private float strokeWidth;
    private Paint fillPaint;
    private Paint strokePaint;

    public PagerIndicator(Context context) {
        super(context);
        init();
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @TargetApi(21)
    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor creates the converter, so applyColor can turn dp into pixels with this
     * display's metrics.
     */
    private void init() {
        densityConverter = new DimensionsHelper(getResources().getDisplayMetrics());
    }

    public final void applyColor(String color) {
        // Dots are 2dp apart, edge to edge, and rings use a 1dp stroke.
        spacing = (int) densityConverter.dpToPx(2.0f);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
        // either paint is created.
        int finalColor = Color.parseColor(color);
        strokeWidth = densityConverter.dpToPx(1.0f);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(finalColor);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(finalColor);
    }

    public final void setPageCount(int count) {
        this.pageCount = count;
        invalidate();
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the view height, floored; a height of 21px gives a radius of 10.
        final float radius = (float) Math.floor(getHeight() / 2.0f);
        // This is the width of the whole row; 3 pages of radius 10 with spacing 4 give 3*20 + 2*4
        // = 68. With zero pages the loop draws nothing.
        final float width = (pageCount * radius * 2) + ((pageCount - 1) * spacing);
        // This works out to half the height, so a 21px view centres the dots at y = 0.5 + 10 =
        // 10.5.
        final float y = ((getHeight() - (radius * 2)) / 2) + radius;
        // The row is centred, so in a 100px-wide view startX = (100 - 68) / 2 = 16.
        final float startX = (getWidth() - width) / 2;

        for (int i = 0; i < pageCount; i++) {
            // An index outside 0..pageCount-1 leaves every dot outlined.
            final boolean isSelected = i == selectedIndex;
            // Each centre moves right by one diameter plus spacing, so page 1 sits at 16 + 10 + 24
            // = 50. Rings shrink by half the stroke width so the stroke's outer edge lines up with
            // a filled dot's edge.
            canvas.drawCircle(
                    startX + radius + i * (spacing + radius * 2),
                    y,
                    isSelected ? radius : radius - (strokeWidth / 2.0f),
                    isSelected ? fillPaint : strokePaint
            );
        }
    }

}
