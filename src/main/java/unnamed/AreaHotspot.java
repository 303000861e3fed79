package unnamed;

import android.graphics.Paint;

/**
 * A text label of the SVG map (ids starting with "L" or "M"), kept by SvgTileRenderer by grid cell
 * and by base name. x/y is the text anchor, left/top the corner of its rough bounds
 * (textWidth x textHeight, from the font size); angle degrees turn it around centerX/centerY.
 */
public final class AreaHotspot extends PointHotspot {
    public String id;
    public int x;
    public int y;
    public int left;
    public int top;
    public int angle;
    public int centerX;
    public int centerY;
    public Paint.Align align;
    public String fontFamily;
    public float fontSize;
    public String text;
    public int textWidth;
    public int textHeight;

    @Override
    public final PointF2 getCenter() {
        return new PointF2(this.left + this.textWidth / 2.0F, this.top + this.textHeight / 2.0F);
    }

    @Override
    public final String getLabel() {
        return this.id;
    }

    /** Hit test on the unrotated text bounds. */
    @Override
    public final boolean containsPoint(int px, int py) {
        return px >= this.left && px <= this.left + this.textWidth && py >= this.top && py <= this.top + this.textHeight;
    }
}
