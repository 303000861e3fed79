package unnamed;

/**
 * A station rectangle of the SVG map (ids starting with "S"), kept by SvgTileRenderer for hit
 * tests and drawn by MapActivity and ShapePreviewView. left/top/width/height are the unrotated
 * rectangle; rotation degrees turn it around pivotX/pivotY; rx/ry round its corners.
 */
public final class RectShape2 extends PointHotspot {
    public String label;
    public int left;
    public int top;
    public int width;
    public int height;
    public int rotation;
    public int pivotX;
    public int pivotY;
    public int rx;
    public int ry;

    /** The middle of the rectangle, turned with it. */
    @Override
    public final PointF2 getCenter() {
        return rotate(this.left + this.width / 2.0F, this.top + this.height / 2.0F, this.rotation);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    /** The point is turned back by the rotation, then tested against the unrotated rectangle. */
    @Override
    public final boolean containsPoint(int px, int py) {
        PointF2 p = rotate(px, py, -this.rotation);
        return p.x >= this.left && p.x <= this.left + this.width && p.y >= this.top && p.y <= this.top + this.height;
    }

    private PointF2 rotate(float x, float y, int degrees) {
        if (degrees == 0) {
            return new PointF2(x, y);
        }
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = x - this.pivotX;
        float dy = y - this.pivotY;
        return new PointF2((float) (this.pivotX + dx * cos - dy * sin), (float) (this.pivotY + dx * sin + dy * cos));
    }
}
